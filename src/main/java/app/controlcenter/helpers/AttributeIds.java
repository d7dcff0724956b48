/*
 * Holds one fixed array of integer attribute ids, exposed as iconIds.
 */
package app.controlcenter.helpers;

public final class AttributeIds {

    public static final int[] iconIds = {2130903107, 2130903212, 2130903310, 2130903313, 2130903350, 2130903461, 2130903569, 2130903624, 2130903630, 2130903638, 2130903641, 2130903719, 2130903731, 2130903805, 2130903877, 2130903878, 2130903881, 2130903886, 2130903930};



}
