package com.brabetix.r2d2.message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Pipe-delimited message (service ID 12).
 *
 * <p>Fields separated by {@code |}, multi-values separated by {@code ^}.
 *
 * <pre>
 * Command: T|SESSION_ID|USER_ID|CLIENT_ID|CHANNEL|ORDER_REF|DATA_ITEM1^DATA_ITEM2...|DATA_VALUE1^DATA_VALUE2...
 * Other  : FLAG|REASON
 * </pre>
 */
public final class PipeMessage implements ServiceMessage {

  @Override
  public byte getServiceID() {
    return 12;
  }

  // --- Common fields ---

  /**
   * The raw message string before parsing.
   */
  public String rawMessage;

  /**
   * True when the first field is {@code T}.
   */
  public boolean isTrade;

  /**
   * Session ID (Command='T' only).
   */
  public String sessionId;

  /**
   * User ID (Command='T' only).
   */
  public String userId;

  /**
   * Client ID (Command='T' only).
   */
  public String clientId;

  /**
   * Channel (Command='T' only).
   */
  public String channel;

  /**
   * Order reference (Command='T' only).
   */
  public String orderRef;

  // --- Payload (raw, in case caller needs to re-split) ---

  /**
   * Raw item-names field at position 6 (split by {@code ^}).
   */
  public String payload;

  // --- Items (split by ^) ---

  /**
   * Item names in order.
   */
  public List<String> itemNames;

  /**
   * Item name -> values taken from the fields that follow the item names.
   */
  public Map<String, String[]> itemValues;

  // --- Error fields (non-'T' only) ---

  /**
   * Reason field at position 1.
   */
  public String rejectReason;

  /**
   * Parse a raw pipe message string into a {@link PipeMessage}.
   *
   * @param raw raw message string
   * @return parsed message, or null on parse error
   */
  public static PipeMessage parse(String raw) {
    PipeMessage msg = new PipeMessage();
    try {
      msg.rawMessage = raw;
      // Quoting is needed because a bare "|" regex matches the empty string and would split
      // between every character. Trailing empty fields are dropped by split.
      String[] tokens = raw.split(Pattern.quote("|"));

      if ("T".equals(tokens[0])) {
        // Command format: T|SESSION_ID|USER_ID|CLIENT_ID|CHANEL_NO|ORDER_REF|DATA_ITEMS|DATA_VALUES
        msg.isTrade = true;
        msg.sessionId = tokens[1];
        msg.userId = tokens[2];
        msg.clientId = tokens[3];
        msg.channel = tokens[4];
        msg.orderRef = tokens[5];
        msg.payload = tokens[6];

        // Field names and values at positions 6+
        String[] itemNames = tokens[6].split(Pattern.quote("^"));
        msg.itemNames = new ArrayList<>();
        msg.itemValues = new HashMap<>();

        // Index into tokens: fieldNames at 6, fieldValues from 7 on
        int tokenIndex = 6;
        for (String name : itemNames) {
          msg.itemNames.add(name);
          tokenIndex++;
          String[] values;
          // Name k takes token 6+k split on "^". For example, names A^B^C with token 7 "1^2" give
          // A=[1,2], B=[], C=[]. The decrement keeps the index pinned once tokens run out.
          if(tokenIndex < tokens.length) {
            values = tokens[tokenIndex].split(Pattern.quote("^"));
          } else {
            values = new String[]{};
            tokenIndex--;
          }
          // A repeated name appears twice in itemNames but keeps only its last values here.
          msg.itemValues.put(name, values);
        }
      } else {
        // Any other first field: reason at position 1
        msg.isTrade = false;
        msg.rejectReason = tokens[1];
      }
      return msg;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

}
