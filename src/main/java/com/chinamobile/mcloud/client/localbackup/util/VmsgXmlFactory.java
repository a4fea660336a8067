package com.chinamobile.mcloud.client.localbackup.util;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * 把 vMsg 文本（本地短信备份 .vmsg）转成 DOM：每个 BEGIN:VMSG ... END:VMSG 为一个 Document，
 * BEGIN:X / END:X 成为嵌套元素 X；不带参数的 "名:值" 行成为当前元素的属性，
 * 带参数的行（如 Subject;ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:...）连同行尾 \r\n 成为当前元素的文本
 */
public class VmsgXmlFactory
{
	private static final String BEGIN = "BEGIN:";

	private static final String END = "END:";

	private static final String CRLF = "\r\n";

	private VmsgXmlFactory()
	{
	}

	public static List<Document> buildDomFromMessage(InputStream stream)
	{
		DocumentBuilder builder;
		try
		{
			builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			throw new VmsgXmlFactoryException(VmsgErrors.XML_PARSER_CREATION, e.getMessage());
		}

		List<Document> documents = new ArrayList<Document>();
		Document document = null;
		LinkedList<Element> stack = new LinkedList<Element>();
		// 上一文本行以 = 结尾（quoted-printable 软换行）时，下一行仍属于该文本
		boolean continued = false;
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
			{
				if (line.length() == 0)
				{
					continue;
				}
				if (continued && !stack.isEmpty())
				{
					stack.peek().appendChild(document.createTextNode(line + CRLF));
					continued = line.endsWith("=");
				}
				else if (line.startsWith(BEGIN))
				{
					String name = line.substring(BEGIN.length()).trim();
					if (name.length() == 0)
					{
						throw new VmsgXmlFactoryException(VmsgErrors.MISSING_TAG_NAME, line);
					}
					if (stack.isEmpty())
					{
						document = builder.newDocument();
						Element root = document.createElement(name);
						document.appendChild(root);
						stack.push(root);
					}
					else
					{
						Element child = document.createElement(name);
						stack.peek().appendChild(child);
						stack.push(child);
					}
				}
				else if (line.startsWith(END))
				{
					String name = line.substring(END.length()).trim();
					if (stack.isEmpty() || !stack.peek().getTagName().equals(name))
					{
						throw new VmsgXmlFactoryException(VmsgErrors.MISMATCHED_TAG, line);
					}
					stack.pop();
					if (stack.isEmpty())
					{
						documents.add(document);
						document = null;
					}
				}
				else
				{
					if (stack.isEmpty())
					{
						throw new VmsgXmlFactoryException(VmsgErrors.NO_ENCLOSING_ELEMENT, line);
					}
					Element current = stack.peek();
					int colon = line.indexOf(':');
					int semicolon = line.indexOf(';');
					boolean hasParams = semicolon > -1 && (colon == -1 || semicolon < colon);
					boolean asAttribute = colon > 0 && !hasParams;
					if (asAttribute)
					{
						try
						{
							current.setAttribute(line.substring(0, colon), line.substring(colon + 1));
						}
						catch (DOMException e)
						{
							// 名称不是合法的 XML 名称时按文本保留
							asAttribute = false;
						}
					}
					if (!asAttribute)
					{
						current.appendChild(document.createTextNode(line + CRLF));
						continued = line.endsWith("=");
					}
				}
			}
		}
		catch (IOException e)
		{
			throw new VmsgXmlFactoryException(VmsgErrors.IO, e.getMessage());
		}
		if (!stack.isEmpty())
		{
			throw new VmsgXmlFactoryException(VmsgErrors.MISMATCHED_TAG, "END:" + stack.peek().getTagName() + " missing");
		}
		return documents;
	}
}
