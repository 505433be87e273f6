package com.belvovia.bbting;

public final class R {
}
