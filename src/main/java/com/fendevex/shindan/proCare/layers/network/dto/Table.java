/*
 * Holds a table id and its rows. The rows field is null when the JSON has no "Rows" key.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

import com.squareup.moshi.Json;

import java.util.List;

public class Table
{
	@Json(name = "ID")
	private String id;
	@Json(name = "Rows")
	private List<ResultRow> rows = null;
	
	public String getId() { return id; }
	
	public void setId(String id) { this.id = id; }
	
	public List<ResultRow> getRows() { return rows; }
	
	public void setRows(List<ResultRow> rows) { this.rows = rows; }
	
}
