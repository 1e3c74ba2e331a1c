/*
 * Pairs a work id with its picture path, both kept as strings.
 */
package com.quatevik.platform.model.indexinfo;

public class AuthorWorkData {
	public String work_id; // 21
	public String work_picture; // /uploads/works/1468558460.png
}
