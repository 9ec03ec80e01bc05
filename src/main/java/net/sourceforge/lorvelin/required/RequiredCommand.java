/*
 * Evaluates the attribute's value as an expression and, only when the result's text is exactly
 * required, appends required to the element's class; the attribute is removed either way.
 */
package net.sourceforge.lorvelin.required;

import net.sourceforge.lorvelin.util.DomUtils;
import net.sourceforge.lorvelin.util.LorveLinUtil;

import org.thymeleaf.Arguments;
import org.thymeleaf.dom.Element;

public class RequiredCommand {
    private Arguments arguments;
    private Element element;
    private String  attributeName;

    public RequiredCommand(final Arguments arguments,
                           final Element element,
                           final String  attributeName) {
        this.arguments = arguments;
        this.element = element;
        this.attributeName = attributeName;
    }

    protected void execute() {
        String cssValue = "required";

        String origValue = element.getAttributeValue(attributeName);
        Object value = LorveLinUtil.expressionValue(arguments, origValue);
        // The comparison is exact and case-sensitive: results such as true or Required add no
        // class.
        if ("required".equals(value.toString())) {
            DomUtils.addAttributeValue(element, "class", cssValue);
        }
        element.removeAttribute(attributeName);
    }

}
