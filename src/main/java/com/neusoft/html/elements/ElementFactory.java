/*
 * Builds element nodes for parsed HTML tags by looking up a registered constructor by tag name and
 * invoking it reflectively, and relays image notifications to one listener. The static block fills
 * a map from tag name to each class's public `(ElementTag, String, NodeContext)` constructor
 * before any factory method can run. `createElement` falls back to the entry registered under
 * "null" for unknown names. `setHandler` stores the single process-wide listener that
 * `notifyError` and `notifyImage` forward to.
 */
package com.neusoft.html.elements;

import com.neusoft.html.dom.nodes.Attribute;
import com.neusoft.html.dom.node.ElementNode;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.node.TextNode;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.attr.NameValueAttribute;
import com.neusoft.html.elements.attr.impl.PropertyAttribute;
import com.neusoft.html.elements.block.BrElement;
import com.neusoft.html.elements.block.HeadElement;
import com.neusoft.html.elements.block.HrElement;
import com.neusoft.html.elements.block.HtmlElement;
import com.neusoft.html.elements.block.ImageElement;
import com.neusoft.html.elements.block.ImageElement2;
import com.neusoft.html.elements.block.MediaElement;
import com.neusoft.html.elements.block.NoteElement;
import com.neusoft.html.elements.block.ParagraphElement;
import com.neusoft.html.elements.block.SpanElement;
import com.neusoft.html.elements.block.SubscriptElement;
import com.neusoft.html.elements.block.SuperscriptElement;
import com.neusoft.html.elements.block.TtsElement;
import com.neusoft.html.elements.block.WrElement;
import com.neusoft.html.elements.book.container.ChildListElement;
import com.neusoft.html.elements.book.image.ContainerElement;
import com.neusoft.html.elements.book.image.FrameElement;
import com.neusoft.html.elements.book.image.HorizontalImagesElement;
import com.neusoft.html.elements.book.image.MoreImageCell;
import com.neusoft.html.elements.book.image.SimpleElement;
import com.neusoft.html.elements.book.image.SpannedElement;
import com.neusoft.html.elements.book.image.ThElement;
import com.neusoft.html.elements.tags.BlockTag;
import com.neusoft.html.elements.tags.ChipTag;
import com.neusoft.html.elements.tags.DivTag;
import com.neusoft.html.elements.tags.EmTag;
import com.neusoft.html.elements.tags.FontTag;
import com.neusoft.html.elements.tags.GridTag;
import com.neusoft.html.elements.tags.HeadingTag;
import com.neusoft.html.elements.tags.ItemTag;
import com.neusoft.html.elements.tags.JustifyTag;
import com.neusoft.html.elements.tags.KeyTag;
import com.neusoft.html.elements.tags.LinkTag;
import com.neusoft.reader.page.Image;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ElementFactory {

	/**
	 * Public and non-final, so any caller can reassign it.
	 */
	public static String name = "HtmlElementFactory";

	/**
	 * Keys are exact tag-name strings and values are `Constructor` objects with the three-argument
	 * signature required by `registerElement`.
	 */
	private static final Map constructors;

	/**
	 * Only one listener exists for the whole process; while it is null, both notify methods drop
	 * their argument.
	 */
	private static ElementListener handler;

	
	static {
		// The map must exist before `init()` and the registrations below, because
		// `registerElement` writes into it.
		constructors = new HashMap();
		
		init();

		// The "null" entry is the fallback `createElement` uses for any tag name without its own
		// registration.
		registerElement(NullElement.class, "null");
		registerElement(TtsElement.class, "body");
		registerElement(HeadElement.class, "head");
		registerElement(HtmlElement.class, "html");
		registerElement(ParagraphElement.class, "p");
		registerElement(SpanElement.class, "span");
		registerElement(SuperscriptElement.class, "sup");
		registerElement(SubscriptElement.class, "sub");
		registerElement(ImageElement2.class, "img");
		registerElement(MediaElement.class, "video");
		registerElement(BlockTag.class, "audio");
		registerElement(NoteElement.class, "div");
		registerElement(HrElement.class, "hr");
		registerElement(BrElement.class, "br");
		// Registering the same name again replaces the earlier constructor, because `HashMap.put`
		// overwrites.
		registerElement(ChildListElement.class, "math");
		// table
		registerElement(SpannedElement.class, "table");
		registerElement(MoreImageCell.class, "td");
		registerElement(HorizontalImagesElement.class, "tr");
		registerElement(ThElement.class, "th");
		registerElement(SimpleElement.class, "tbody");
		registerElement(FrameElement.class, "thead");
		registerElement(ContainerElement.class, "tfoot");
		// tag
		registerElement(DivTag.class, "basefont");
		registerElement(ChipTag.class, "base");
		registerElement(EmTag.class, "bgsound");
		registerElement(FontTag.class, "link");
		registerElement(GridTag.class, "meta");
		registerElement(HeadingTag.class, "noframes");
		registerElement(JustifyTag.class, "style");
		registerElement(KeyTag.class, "title");
		registerElement(ItemTag.class, "script");
		registerElement(LinkTag.class, "xml");
		registerElement(WrElement.class,"wr");
		registerElement(ImageElement.class,"ad");

	}

	/**
	 * The returned object is the block-package `TextNode` class, used through the dom `TextNode`
	 * return type.
	 */
	public static TextNode createText(String text, String parent) {
		return new com.neusoft.html.elements.block.TextNode(text, parent);
	}
	
	/**
	 * Returns null when `tag` is null or when construction fails. Lookup is case-sensitive: a tag
	 * named "td" invokes `MoreImageCell(tag, parent, root)`, while "TD" gets the "null" fallback.
	 * If "null" itself is not registered, `c` stays null, and the resulting exception is caught
	 * and printed, so null is returned.
	 */
	public static ElementNode createElement(ElementTag tag, String parent, NodeContext root) {
		if (tag != null) {
			Constructor c = (Constructor) constructors.get(tag.getName());
			if (c == null) {
				c = (Constructor) constructors.get("null");
			}
			try {
				// A constructor that throws is reported as `InvocationTargetException`, which the
				// catch below handles like any other failure.
				return (ElementNode) c.newInstance(tag, parent, root);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Runs from the static block before any element is registered; its body is empty.
	 */
	static void init() {
	}

	/***
	 * Notifies the handler registered using {@link #setHandler(ElementListener)}
	 * 
	 * @param element
	 *            the image element to pass on.
	 */
	public static void notifyError(ImageElement2 element) {
		// Forwards to the listener's `addHtmlImage`, and only when a handler has been set.
		if (handler != null)
			handler.addHtmlImage(element);
	}
	
	/**
	 * Passing null turns off both kinds of notification.
	 */
	public static void setHandler(ElementListener handler) {
		ElementFactory.handler = handler;
	}
	
	/**
	 * `StyledElement` calls this with each background `ImageResource` it creates, so background
	 * images reach the same listener.
	 */
	public static void notifyImage(com.neusoft.reader.page.Image resource) {
		if (handler != null)
			handler.addCommonImage(resource);
	}

	/**
	 * `getConstructor` finds public constructors only. When the class lacks the exact signature,
	 * the stack trace is printed and the map is left unchanged.
	 */
	private static void registerElement(Class clazz, String name) {
		try {
			Constructor c = clazz.getConstructor(new Class[] { 
					ElementTag.class,
					String.class, NodeContext.class });
			constructors.put(name, c);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Removing a name that is absent does nothing. Afterwards that tag goes through the "null"
	 * fallback, and removing "null" itself makes unknown tags produce null.
	 */
	public static void unregisterElement(String name) {
		try {
			constructors.remove(name);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	public static Attribute createStyle(String name, String value) {
		return new NameValueAttribute(name, value); 
	}

	public static PropertyAttribute createProperty(String name, String value) {
		return new PropertyAttribute(name, value); 
	}
}
