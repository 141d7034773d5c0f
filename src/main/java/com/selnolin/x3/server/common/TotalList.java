/*
 * An ArrayList that also carries a total count, which may be larger than the elements it holds,
 * plus an optional JDBC connection that is kept out of JSON output; getTotal falls back to the
 * list size when no total is set.
 */
package com.selnolin.x3.server.common;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class TotalList<T> extends ArrayList<T> {
	/** Le nombre total d'éléments ; 0 signifie la taille de la liste */
	public int total = 0;

	@JsonIgnore
	private Connection connection;
	
	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}
	
	public TotalList() {
		super();
	}

	/**
	 * Copies the elements and the source's reported total, but not its connection.
	 */
	public TotalList(TotalList<T> list) {
		super(list);
		this.setTotal(list.getTotal());
	}
	
	public TotalList(List<T> list) {
		super(list);
		this.setTotal(list.size());
	}

	/**
	 * A total of 0 means "unset": five elements with total 0 report 5, while total 120 reports
	 * 120.
	 */
	public int getTotal() {
		if (total == 0) {
			return this.size();
		}
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
	
}
