// Stand-in for Android-PickerView 3 (IPickerViewData), written from the app's calls.
package com.bigkoo.pickerview.model;

/** The text a picker row shows for an item. */
public interface IPickerViewData {
    String getPickerViewText();
}
