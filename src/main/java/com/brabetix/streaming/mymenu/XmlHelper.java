package com.brabetix.streaming.mymenu;

public class XmlHelper {
}
