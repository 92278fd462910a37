/*
 * Callback that lets another component take over MainActivity's Back key.
 */
package com.garrovia.montazonline;

public interface OnBackPressedListener {
    public void doBack();
}
