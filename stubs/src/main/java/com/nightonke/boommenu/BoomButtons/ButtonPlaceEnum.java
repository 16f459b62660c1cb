// Stand-in for com.nightonke:boommenu (ButtonPlaceEnum), written for this project from its caller HomeFragment2.
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    HAM_3
}
