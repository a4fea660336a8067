package com.neusoft.graphics;

public class AntiAliasedPaint extends android.graphics.Paint {
}
