/*
 * Holds the title, type and URL of a default web search entry.
 */
package com.obletec.sdk.web.websearch.model;

public class WebSearchDefaultData
{
	/**
	 * Fields are package-private, so same-package code can set them without the setters.
	 */
	String searchTitle;
	String searchType;
	String searchUrl;
	
	
	public String getSearchTitle()
	{
		return searchTitle;
	}
	public String getSearchType()
	{
		return searchType;
	}
	public String getSearchUrl()
	{
		return searchUrl;
	}
	public void setSearchTitle(String searchTitle)
	{
		this.searchTitle = searchTitle;
	}
	public void setSearchType(String searchType)
	{
		this.searchType = searchType;
	}
	public void setSearchUrl(String searchUrl)
	{
		this.searchUrl = searchUrl;
	}
	
	
	
}
