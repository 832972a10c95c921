/*
 * Implements RulePolicyComponent from one RulePolicyModule: the Builder must be given the module
 * before build(), and initialize wraps it in a RulePolicyFactory. rulePolicy() goes through that
 * factory each time, so every call returns a newly built policy over the module's operator and
 * predicates.
 */
package com.fendevex.shindan.proCare.rule.policy;

import dagger.internal.Preconditions;

public final class DaggerRulePolicyComponent implements com.fendevex.shindan.proCare.rule.policy.RulePolicyComponent {
  private javax.inject.Provider<com.fendevex.shindan.proCare.rule.policy.RulePolicy> rulePolicyProvider;

  private DaggerRulePolicyComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.rulePolicyProvider = com.fendevex.shindan.proCare.rule.policy.RulePolicyFactory.create(builder.module);
  }

  @Override
  public com.fendevex.shindan.proCare.rule.policy.RulePolicy rulePolicy() {
    return rulePolicyProvider.get();
  }

  public static final class Builder {
    private com.fendevex.shindan.proCare.rule.policy.RulePolicyComponent.RulePolicyModule module;

    private Builder() {
    }

    public com.fendevex.shindan.proCare.rule.policy.RulePolicyComponent build() {
      // build() without a module fails here with an IllegalStateException naming the module class.
      if (module == null) {
        throw new IllegalStateException(com.fendevex.shindan.proCare.rule.policy.RulePolicyComponent.RulePolicyModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerRulePolicyComponent(this);
    }

    public Builder setModule(com.fendevex.shindan.proCare.rule.policy.RulePolicyComponent.RulePolicyModule module) {
      // A null module is rejected immediately with a NullPointerException.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
