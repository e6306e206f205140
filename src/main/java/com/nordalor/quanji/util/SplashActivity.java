/*
 * An empty class that declares no fields or methods.
 */
package com.nordalor.quanji.util;

public class SplashActivity {}
