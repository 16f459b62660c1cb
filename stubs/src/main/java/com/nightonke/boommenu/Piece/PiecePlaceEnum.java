// Stand-in for com.nightonke:boommenu (PiecePlaceEnum), written for this project from its caller HomeFragment2.
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    HAM_3
}
