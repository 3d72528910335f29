package com.melvador.ediwriter.splitter.transaction;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Matches a loop holding a segment whose element has a given value: segment "INS", element "01"
 * and value "Y" match a loop with an INS segment whose INS01 is Y.
 */
public class LoopFilter {
    private final String tag;
    private final String segmentName;
    private final String elementName;
    private final String elementValue;

    public LoopFilter(String tag, String segmentName, String elementName, String elementValue) {
        this.tag = tag;
        this.segmentName = segmentName;
        this.elementName = elementName;
        this.elementValue = elementValue;
    }

    /**
     * The label given to the loops this filter keeps.
     */
    public String getTag() {
        return tag;
    }

    /**
     * @param loop the loop's segment elements, in the ediroot XML layout
     */
    public boolean matches(List<Element> loop) {
        for (Element segment : loop) {
            if (!segmentName.equals(segment.getAttribute("Id"))) continue;
            final NodeList elements = segment.getElementsByTagName("element");
            for (int i = 0; i < elements.getLength(); i++) {
                final Element element = (Element) elements.item(i);
                if ((segmentName + elementName).equals(element.getAttribute("Id"))
                        && elementValue.equals(element.getTextContent())) return true;
            }
        }
        return false;
    }
}
