// Stand-in for Minecraft 1.21.11's Items (class_1802): the item constants the mod names.
package net.minecraft;

/**
 * Each item here is named after its own field, not after the registry id the game gives it.
 */
public final class class_1802 {
    public static final class_1792 field_27063 = new class_1792("field_27063"), field_8725 = new class_1792("field_8725"), field_8288 = new class_1792("field_8288"),
        field_8183 = new class_1792("field_8183"), field_8207 = new class_1792("field_8207"), field_8070 = new class_1792("field_8070"), field_8814 = new class_1792("field_8814"),
        field_8791 = new class_1792("field_8791"), field_8446 = new class_1792("field_8446"), field_8790 = new class_1792("field_8790"), field_8477 = new class_1792("field_8477"),
        field_17515 = new class_1792("field_17515"), field_8449 = new class_1792("field_8449"), field_22421 = new class_1792("field_22421"), field_8137 = new class_1792("field_8137"),
        field_8301 = new class_1792("field_8301"), field_8598 = new class_1792("field_8598"), field_23842 = new class_1792("field_23842");
}
