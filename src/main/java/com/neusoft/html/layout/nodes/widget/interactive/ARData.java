/*
 * Copies an element's title and src attributes into a plain data holder.
 */
package com.neusoft.html.layout.nodes.widget.interactive;

import com.neusoft.html.dom.node.HtmlNode;

public class ARData {
	
	public String title;
	public String src;
	
	public static ARData parseARData(HtmlNode element){
		ARData data = new ARData();
		
		data.title = element.getAttribute("title");
		data.src = element.getAttribute("src");
		
		return data;
	}

}
