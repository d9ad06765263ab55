// Stand-in for Material Components' Chip: a checkable view that forwards its check changes to the
// listener held in its field internalCheckedChangeListener. The real library keeps that field
// private, so it can't serve here.
package com.google.android.material.chip;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class Chip extends CheckBox {
    public CompoundButton.OnCheckedChangeListener internalCheckedChangeListener;

    public Chip(Context context) {
        super(context);
    }
}
