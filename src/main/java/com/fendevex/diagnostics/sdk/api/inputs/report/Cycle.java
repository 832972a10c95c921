package com.fendevex.diagnostics.sdk.api.inputs.report;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.exceptions.IllegalReportException;
import com.fendevex.diagnostics.sdk.businessEntities.validation.ValidationError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a cycle for the activity report.
 */
public class Cycle {  
	/**
	 * Each part is optional on its own, but validate() requires at least one of the three to be
	 * set.
	 */
	private Category category;
	private Problem problem;
	private Solution solution;
	
	/**
	 * Represents the category of a cycle.
	 */
	public static class Category extends NamedItem {

		/**
		 * Instantiates a new category.
		 */
		public Category() {
			super();
		}

		/**
		 * Instantiates a new category with the given parameters.
		 *
		 * @param key         the category key
		 * @param description         the category description
		 * 
		 */		public Category(final String key, final String description) {
			super(key, description);
		}

		/**
		 * Key and description must both be non-empty. TextUtils.isEmpty treats null and "" alike,
		 * so a Category from the no-arg constructor fails until both are set.
		 */
		public boolean validate() {
			return !TextUtils.isEmpty(getKey())
					&& !TextUtils.isEmpty(getDescription());
		}

		public JSONObject toJson() throws JSONException {
			JSONObject category = new JSONObject();
	
			// org.json drops a name whose value is null, so an unset key or description is left
			// out rather than written as null.
			category.put("Key", getKey());
			category.put("Description",getDescription());
			
			return category;
		}				
	}
	
	/**
	 * Represents a solution for the problem.
	 */
	public static class Solution extends NamedItem {

		/**
		 * Both flags are false when the no-arg constructor is used, and toJson always writes them.
		 */
		private boolean accepted;
		private boolean performed;

		/**
		 * Instantiates a new solution.
		 */
		public Solution() {
			super();
		}

		/**
		 * Instantiates a new solution with the given parameters.
		 *
		 * @param key         the solution key
		 * @param description         the solution description
		 * @param accepted         whether the solution was accepted or not
		 * @param performed         whether the solution was performed or not
		 * 
		 */		public Solution(final String key, final String description, final boolean accepted, final boolean performed) {
			super(key, description);
			this.accepted = accepted;
			this.performed = performed;
		}

		/**
		 * Checks if the solution was accepted.
		 *
		 * @return true, if the solution was accepted
		 */
		public boolean isSolutionAccepted() {
			return accepted;
		}

		/**
		 * Sets whether the solution was accepted.
		 *
		 * @param accepted         true if the solution was accepted
		 */
		public void setSolutionAccepted(final boolean accepted) {
			this.accepted = accepted;
		}

		/**
		 * Checks if the solution was performed.
		 *
		 * @return true, if the solution was performed
		 */
		public boolean isSolutionPerformed() {
			return performed;
		}

		/**
		 * Sets whether the solution was performed.
		 *
		 * @param performed         true if the solution was performed
		 */
		public void setSolutionPerformed(final boolean performed) {
			this.performed = performed;
		}

		/**
		 * Only key and description are checked. The accepted and performed flags take no part in
		 * validation.
		 */
		public boolean validate() {
			return !TextUtils.isEmpty(getKey())
					&& !TextUtils.isEmpty(getDescription());
		}

		public JSONObject toJson() throws JSONException {
			JSONObject solution = new JSONObject();
			
			solution.put("Key", getKey());
			solution.put("Description",getDescription());
			solution.put("SolutionAccepted",accepted);			
			solution.put("SolutionPerformed",performed);			
			
			return solution;
		}

	}
	
	/**
	 * Represents a problem that needs a solution.
	 */
	public static class Problem extends NamedItem {
		
		/**
		 * Instantiates a new problem.
		 */
		public Problem() {
			super();
		}

		/**
		 * Instantiates a new problem with the given parameters.
		 *
		 * @param key         the problem key
		 * @param description         the problem description
		 * 
		 */		public Problem(final String key, final String description) {
			super(key, description);
		}
		
		/**
		 * Same rule as Category: key and description must both be non-empty.
		 */
		public boolean validate() {
			return !TextUtils.isEmpty(getKey())
					&& !TextUtils.isEmpty(getDescription());
		}

		public JSONObject toJson() throws JSONException {
	         JSONObject problem = new JSONObject();
	         
	         problem.put("Key", getKey());
	         problem.put("Description",getDescription());
	         
			return problem;
		}
		
			
	}
	
	/**
	 * Shared key and description holder. Because it is private, outside code reaches getKey and
	 * the setters only through Category, Problem and Solution.
	 */
	private static class NamedItem {
		private String key;
		private String description;

		public NamedItem() {}

		public NamedItem(final String key, final String description) {
			this.key = key;
			this.description = description;
		}

		/**
		 * Get report item key
		 *
		 * @return key
		 */
		public String getKey() {
			return key;
		}

		/**
		 * Set report item key
		 *
		 * @param key         the report item key
		 */
		public void setKey(final String key) {
			this.key = key;
		}

		/**
		 * Get report item description
		 * @return description
		 */
		public String getDescription() {
			return description;
		}

		/**
		 * Set report item description
		 *
		 * @param description
		 */
		public void setDescription(final String description) {
			this.description = description;
		}
	}
	
	/**
	 * Instantiates a new cycle.
	 */
	public Cycle() {
		
	}

	/**
	 * Instantiates a new cycle.
	 *
	 * @param category         the category of the cycle
	 * @param problem         the problem of the cycle
	 * @param solution         the solution for the cycle
	 */
	public Cycle(final Category category, final Problem problem,
				 final Solution solution) {
		this.category = category;
		this.problem = problem;
		this.solution = solution;
	}
	/**
	 * Returns true or throws, and never returns false. An entirely empty cycle and a cycle with an
	 * invalid part raise the same ILLEGAL_CYCLE code, so the code alone does not tell them apart.
	 */
	public boolean validate() throws IllegalReportException {
		if ( category == null && problem == null && solution == null ){
			throw new IllegalReportException(ValidationError.ILLEGAL_CYCLE.getCode());
		}
		
		// An absent part counts as valid, and only parts that are present are checked. For
		// example, a cycle holding just a valid Problem passes.
		boolean isValidCat = ((category != null) ? category.validate() : true);
		boolean isValidProb = ((problem != null) ? problem.validate() : true);
		boolean isValidSol = ((solution != null) ? solution.validate() : true);
		
		if (!isValidCat || !isValidProb || !isValidSol) {
				throw new IllegalReportException(ValidationError.ILLEGAL_CYCLE.getCode());
				}	
		
		return true;
	}
	
	/**
	 * Gets the category of the cycle.
	 *
	 * @return the category of the cycle
	 */
	public Category getCategory() {
		return category;
	}
	
	/**
	 * Sets the category of the cycle.
	 *
	 * @param category         the category of the cycle object
	 */
	public void setCategory(final Category category) {
		this.category = category;
	}
	
	/**
	 * Gets the problem of the cycle.
	 *
	 * @return the problem of the cycle
	 */
	public Problem getProblem() {
		return problem;
	}
	
	/**
	 * Sets the problem of the cycle.
	 *
	 * @param problem         the problem of the cycle object
	 */
	public void setProblem(final Problem problem) {
		this.problem = problem;
	}
	
	/**
	 * Gets the solution of the cycle.
	 *
	 * @return the solution
	 */
	public Solution getSolution() {
		return solution;
	}
	
	/**
	 * Sets the solution of the cycle.
	 *
	 * @param solution         the solution of the cycle object
	 */
	public void setSolution(final Solution solution) {
		this.solution = solution;
	}
	
	/**
	 * To json.
	 *
	 * @return The JSONObject
	 * @throws JSONException the JSON exception
	 */
	public JSONObject toJson() throws JSONException {

		// Parts are serialized as they are, without being validated here.
		final JSONObject cycle = new JSONObject();
		// a valid cycle may leave some parts unset; those are left out
		cycle.put("Category", category != null ? category.toJson() : null);
        cycle.put("Problem", problem != null ? problem.toJson() : null);
        cycle.put("Solution", solution != null ? solution.toJson() : null);

		return cycle;
	}

}
