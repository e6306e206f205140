package com.nordalor.quanji.net;

/**
 * The client of the category server; ListActivity keeps one for its network lists, which this
 * version does not fill.
 */
public class JiaguServer {
}
