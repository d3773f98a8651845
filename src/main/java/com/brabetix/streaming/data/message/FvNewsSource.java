package com.brabetix.streaming.data.message;

public class FvNewsSource {
}
