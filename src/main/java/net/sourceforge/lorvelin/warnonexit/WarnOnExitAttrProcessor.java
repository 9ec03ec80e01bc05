/*
 * Handles the warnonexit attribute: for each matching element it asks the dialect to include the
 * jQuery script, then passes the element to a WarnOnExitCommand, which builds the leave-page
 * warning and removes the attribute.
 */
package net.sourceforge.lorvelin.warnonexit;

import net.sourceforge.lorvelin.LorveLin;

import org.thymeleaf.Arguments;
import org.thymeleaf.dom.Element;
import org.thymeleaf.processor.ProcessorResult;
import org.thymeleaf.processor.attr.AbstractAttrProcessor;

/**
 * <p>
 * Attach an 'onbeforeunload' event to the current document
 * </p>
 */
public class WarnOnExitAttrProcessor extends AbstractAttrProcessor {

    /**
     * Dialect that registers the jQuery library the generated script depends on.
     */
    private LorveLin dialect;

    public WarnOnExitAttrProcessor(LorveLin dialect) {
        super("warnonexit");
        this.dialect = dialect;
    }

    public int getPrecedence() {
        return 10000;
    }

    public ProcessorResult processAttribute(Arguments arguments, Element element, String attributeName) {

        // INCLUDE LIBRARIES
        dialect.addScript(arguments, "jqueryJs");

        // PROCESS ELEMENT
        new WarnOnExitCommand(arguments, element, attributeName).execute();

        // RETURN STATUS
        return ProcessorResult.OK;
    }

}
