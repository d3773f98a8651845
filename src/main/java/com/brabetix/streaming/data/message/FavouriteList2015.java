package com.brabetix.streaming.data.message;

public class FavouriteList2015 {
}
