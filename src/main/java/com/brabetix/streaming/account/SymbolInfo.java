package com.brabetix.streaming.account;

public class SymbolInfo {
}
