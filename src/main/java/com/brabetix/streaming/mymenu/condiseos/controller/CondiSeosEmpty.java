package com.brabetix.streaming.mymenu.condiseos.controller;

/**
 * Final class with no fields or methods, holding no state.
 */
public final class CondiSeosEmpty {}
