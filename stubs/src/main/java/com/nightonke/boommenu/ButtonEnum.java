// Stand-in for com.nightonke:boommenu (ButtonEnum), written for this project from its caller HomeFragment2.
package com.nightonke.boommenu;

public enum ButtonEnum {
    Ham
}
