/*
 * Supplies a RulePolicy by calling RulePolicyModule.provideRulePolicy on every get(), so nothing
 * is cached.
 */
package com.fendevex.shindan.proCare.rule.policy;

import dagger.internal.Preconditions;

public final class RulePolicyFactory implements dagger.internal.Factory<com.fendevex.shindan.proCare.rule.policy.RulePolicy> {
  private final com.fendevex.shindan.proCare.rule.policy.RulePolicyComponent.RulePolicyModule module;

  public RulePolicyFactory(com.fendevex.shindan.proCare.rule.policy.RulePolicyComponent.RulePolicyModule module) {
    // Checked only when assertions are enabled; otherwise a null module fails on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public com.fendevex.shindan.proCare.rule.policy.RulePolicy get() {
    // A null provision is turned into a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(
        module.provideRulePolicy(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<com.fendevex.shindan.proCare.rule.policy.RulePolicy> create(com.fendevex.shindan.proCare.rule.policy.RulePolicyComponent.RulePolicyModule module) {
    return new RulePolicyFactory(module);
  }
}
