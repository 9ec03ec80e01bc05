/*
 * Turns each required attribute into a run of RequiredCommand, which may add a required CSS class
 * and strips the attribute; no state is kept between elements.
 */
package net.sourceforge.lorvelin.required;

import org.thymeleaf.Arguments;
import org.thymeleaf.dom.Element;
import org.thymeleaf.processor.ProcessorResult;
import org.thymeleaf.processor.attr.AbstractAttrProcessor;

/**
 * Adds "required" css-style if th:required="required"
 */
public class RequiredAttrProcessor extends AbstractAttrProcessor {

    public RequiredAttrProcessor() {
        super("required");
    }

    /**
	 * Low precedence value, so this processor runs early.
	 */
    @Override
    public int getPrecedence() {
        // 100 sits below the 10000 and 100000 used by the script, tabs and swipebox processors.
        return 100;
    }

    @Override
    public ProcessorResult processAttribute(final Arguments arguments,
                                            final Element   element,
                                            final String    attributeName) {

        new RequiredCommand(arguments, element, attributeName).execute();

        return ProcessorResult.OK;
    }

}
