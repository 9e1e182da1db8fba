package com.lorvevel.autodialer;

/**
 * One entry of FirstScreenOld's file browser; image names the drawable of its icon.
 */
public class Item implements Comparable<Item> {
	
	private String name;
	private String data;
	private String date;
	private String path;
	private String image;
	
	public Item(String name, String data, String date, String path, String image) {
		this.name = name;
		this.data = data;
		this.date = date;
		this.path = path;
		this.image = image;
	}
	public String getName() {
		return name;
	}
	public String getData() {
		return data;
	}
	public String getDate() {
		return date;
	}
	public String getPath() {
		return path;
	}
	public String getImage() {
		return image;
	}
	
	/**
	 * Case-insensitive ordering by name, so "apple" sorts before "Banana".
	 */
	@Override
	public int compareTo(Item o) {
		// A null name on either side throws here.
		return name.toLowerCase().compareTo(o.getName().toLowerCase());
	}

}
