package com.solrolin.customer;

/**
 * A generated class to help resolve data bindings from XML based binding expressions.
 * <p>
 * <p>This class contains a unique integer ID for each variable name specified in data binding expressions in the app's XML layouts.
 * The generated data binding classes use these constant integer values to ascertain which variable has changed in order
 * to efficiently rebind the minimum number of expressions possible.</p>
 * <p>
 * <p>BR classes are library-specific and only contain IDs of variables used by each library.</p>
 */
public class BR {

    /**
     * Id 0 is reserved to mean every binding variable changed, not one specific variable.
     */
    public static final int _all = 0;

}
