/*
 * Turns a warnonexit attribute into a leave-page warning. The attribute value is evaluated as an
 * expression, resolved as a template message and quote-escaped. It is then embedded in a jQuery
 * snippet that runs on document ready.
 */
package net.sourceforge.lorvelin.warnonexit;

import net.sourceforge.lorvelin.util.JavaScriptComposer;
import net.sourceforge.lorvelin.util.LorveLinUtil;

import org.thymeleaf.Arguments;
import org.thymeleaf.dom.Element;

public class WarnOnExitCommand {

    private Arguments arguments;
    private Element element;
    private String attributeName;

    public WarnOnExitCommand(Arguments arguments, Element element, String attributeName) {
        this.arguments = arguments;
        this.element = element;
        this.attributeName = attributeName;
    }

    protected void execute() {
        
        String attributeValue = element.getAttributeValue(attributeName);
        String message = LorveLinUtil.expressionValue(arguments, attributeValue).toString();
        // The message is placed between single quotes in the script, so an unescaped quote would
        // end the string literal.
        message = LorveLinUtil.escapeQuotes(LorveLinUtil.templateMessage(arguments, message));

        StringBuilder jScript = new StringBuilder();
        jScript.append("$(window).bind('beforeunload', function() { \n");
        jScript.append("    return '" + message + "'; \n");
        jScript.append("}); \n");
        // Submitting any form unbinds the handler, so posting a form does not raise the warning.
        jScript.append("$('form').submit(function () { \n");
        jScript.append("    $(window).unbind('beforeunload'); \n");
        jScript.append("}); \n");
        
        JavaScriptComposer.addOnDocumentReady(arguments.getDocument(), jScript.toString());
        // The attribute is removed so it does not appear in the rendered HTML.
        element.removeAttribute(attributeName);

    }

}
