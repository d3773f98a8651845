/*
 * Static lookups on DOM elements. Each finds the first matching descendant through
 * getElementsByTagName and returns its text, its inner markup or an attribute. getTagValue wraps
 * getText to turn absence into an empty string. getHtml rebuilds the inner content by writing
 * child elements out with a JAXP identity Transformer and copying text and CDATA verbatim.
 */
package com.brabetix.streaming.mymenu;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Reads values out of parsed XML documents (news detail, theme files). Each lookup takes the
 * first descendant element with the given tag name.
 */
public class XmlHelper {

    /**
     * Text of the first tag element, or "" when there is none.
     */
    public static String getTagValue(Element element, String tag) {
        String text = getText(element, tag);
        return text != null ? text : "";
    }

    /**
     * Text of the first tag element, or null when there is none.
     */
    public static String getText(Element element, String tag) {
        Element child = firstElement(element, tag);
        // getTextContent joins the text of all descendants with their tags dropped, so nested
        // markup comes back as plain text.
        return child != null ? child.getTextContent() : null;
    }

    /**
     * The content of the first tag element as markup: text and CDATA as they are, child elements
     * written out as XML. Null when there is no such element.
     */
    public static String getHtml(Element element, String tag) {
        Element child = firstElement(element, tag);
        if (child == null) {
            return null;
        }
        StringBuilder html = new StringBuilder();
        NodeList nodes = child.getChildNodes();
        // Comments and processing instructions are skipped; only elements, text and CDATA are
        // kept, in their original order.
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                html.append(toMarkup(node));
            } else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                // getNodeValue gives the decoded character data, so a "<" inside text comes out
                // raw, while serialized child elements keep XML escaping.
                html.append(node.getNodeValue());
            }
        }
        return html.toString();
    }

    /**
     * Value of the element's attribute, "" when it is not set.
     */
    public static String getAttribute(Element element, String name) {
        return element.getAttribute(name);
    }

    private static Element firstElement(Element element, String tag) {
        // The search covers all depths in document order, so a same-named element nested inside an
        // earlier branch wins over a later direct child.
        NodeList nodes = element.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? (Element) nodes.item(0) : null;
    }

    private static String toMarkup(Node node) {
        try {
            // A new factory and transformer are made on every call; with no stylesheet the
            // transform copies the node as it is.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Without this, every serialized child would start with its own XML declaration in the
            // middle of the markup.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(writer));
            return writer.toString();
        } catch (TransformerException e) {
            // If serialization fails, the element's plain text is used instead and its tags are
            // lost.
            return node.getTextContent();
        }
    }
}
