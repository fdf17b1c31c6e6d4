/*
 * Groups three lists of string ids under the names olds, dels and news. It is Serializable, and
 * ArrayList serializes too. Getters return the stored list objects themselves, and setters keep
 * the references they are given.
 */
package com.telrano.kandianbao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageId implements Serializable{

	private ArrayList<String> olds;
	private ArrayList<String> dels;
	private ArrayList<String> news;

	public ArrayList<String> getOlds() {
		return olds;
	}

	public void setOlds(ArrayList<String> olds) {
		this.olds = olds;
	}

	public ArrayList<String> getDels() {
		return dels;
	}

	public void setDels(ArrayList<String> dels) {
		this.dels = dels;
	}

	public ArrayList<String> getNews() {
		return news;
	}

	public void setNews(ArrayList<String> news) {
		this.news = news;
	}
}
