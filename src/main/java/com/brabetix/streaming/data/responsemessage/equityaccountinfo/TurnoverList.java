package com.brabetix.streaming.data.responsemessage.equityaccountinfo;

public class TurnoverList {
}
