/*
 * Decodes a text response into a list of messages. Text starting "F|" becomes one invalid message
 * carrying the reason. Text starting "DerivativeResponse~" is split on "~" into a request mode, an
 * item count and that many items, and each item is split on "^" and decoded by its type. Any other
 * text becomes one invalid "Invalid Data" message. Payload rows go to the DealRecord,
 * SecurityQuote and StockInfo parsers. Any exception is logged and the method returns null rather
 * than a partial list.
 */
package com.brabetix.r2d2.message;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StreamingDvMessage {
   private static final Logger log = LoggerFactory.getLogger(StreamingDvMessage.class);
   public StreamingDvMessage.RequestMode source;
   public boolean valid;
   public boolean warning;
   public String message;
   public StreamingDvMessage.MessageType type;
   public SymbolPair placeOrder;
   public AccountSummary accountInfo;
   public List<SecurityQuote> portItems;
   public PortTotal portTotal;
   public List<StockInfo> orderInfos;
   public List<DealRecord> dealItems;

   public StreamingDvMessage() {
   }

   public static List<StreamingDvMessage> parse(byte[] data) {
      // The bytes are decoded with the platform default charset and trimmed before the prefix
      // checks.
      String text = (new String(data)).trim();

      try {
         // Every incoming text is logged at info level, whether or not it parses.
         log.info("CheckStreamingDV: " + text);
         if (text.startsWith("F|")) {
            String[] parts = text.split(Pattern.quote("|"));
            // After the startsWith check the first part is always "F". Plain "F|" has no parts[1],
            // so it throws and the method returns null.
            if ("F".equals(parts[0])) {
               StreamingDvMessage failure = new StreamingDvMessage();
               failure.valid = false;
               failure.message = parts[1];
               List<StreamingDvMessage> list = new ArrayList<StreamingDvMessage>();
               list.add(failure);
               return list;
            }
         } else {
            if (text.startsWith("DerivativeResponse~")) {
               List<StreamingDvMessage> list = new ArrayList<StreamingDvMessage>();
               String[] parts = text.split(Pattern.quote("~"));
               String mode = parts[1];
               // Items are parts[3] through parts[count + 2]. With a count of 2, only parts[3] and
               // parts[4] are read and any later parts are ignored; fewer parts than the count
               // throw.
               int count = Integer.parseInt(parts[2]);

               for(int index = 3; index < count + 3; ++index) {
                  StreamingDvMessage item = new StreamingDvMessage();
                  // Within an item, fields[1] is the type name and fields[2] the status. fields[3]
                  // is either a name flag or, for items that are not valid, the message text.
                  // Payload starts at fields[5].
                  String[] fields = parts[index].split(Pattern.quote("^"));
                  String typeName = fields[1];
                  String status = fields[2];
                  String hasName = fields[3];
                  // valueOf is case-sensitive, so the mode and type texts must match the constant
                  // names exactly. An unknown name throws, and the whole call returns null.
                  item.source = RequestMode.valueOf(mode);
                  item.valid = "T".equals(status);
                  // A "W" status sets warning but leaves valid false, so warning items take the
                  // message branch below.
                  item.warning = "W".equals(status);
                  item.type = MessageType.valueOf(typeName);
                  if (item.valid) {
                     if (MessageType.PlaceOrder == item.type) {
                        String code = fields[5];
                        String name = "0";
                        // Without the "1" flag the name stays "0".
                        if ("1".equals(hasName)) {
                           name = fields[6];
                        }

                        SymbolPair pair = new SymbolPair();
                        pair.code = code;
                        pair.name = name;
                        item.placeOrder = pair;
                     } else {
                        if (MessageType.AccountInfo == item.type) {
                           // Eight pipe-separated values are required; a ninth, when present,
                           // becomes the remark.
                           String[] values = fields[5].split(Pattern.quote("|"));
                           AccountSummary summary = new AccountSummary();
                           summary.totalValue = Double.parseDouble(values[0]);
                           summary.cashBalance = Double.parseDouble(values[1]);
                           summary.creditLimit = Double.parseDouble(values[2]);
                           summary.status = AccountSummary.nullToEmpty(values[3]);
                           summary.availableCash = Double.parseDouble(values[4]);
                           summary.marketValue = Double.parseDouble(values[5]);
                           summary.accountType = AccountSummary.nullToEmpty(values[6]);
                           summary.buyingPower = Double.parseDouble(values[7]);
                           if (values.length > 8) {
                              summary.remark = AccountSummary.nullToEmpty(values[8]);
                           } else {
                              summary.remark = "";
                           }

                           item.accountInfo = summary;
                        } else if (MessageType.PortInfo == item.type) {
                           item.portItems = new ArrayList<SecurityQuote>();

                           // Every field from fields[5] up to the second-last is a quote row; the
                           // last field is kept for the totals.
                           for(int i = 5; i < fields.length - 1; ++i) {
                              item.portItems.add(SecurityQuote.parse(fields[i]));
                           }

                           // the last entry carries the portfolio totals
                           SecurityQuote totalQuote = SecurityQuote.parse(fields[fields.length - 1]);
                           if (!"_TOTAL".equals(totalQuote.symbol)) {
                              // A last row with any other symbol throws and discards the whole
                              // response.
                              throw new IllegalArgumentException("Invalid Symbol: " + totalQuote.symbol);
                           }

                           PortTotal total = new PortTotal();
                           // Only these nine values from the totals row are carried into
                           // PortTotal.
                           total.closePrice = totalQuote.closePrice;
                           total.lowPrice = totalQuote.lowPrice;
                           total.averagePrice = totalQuote.averagePrice;
                           total.changePrice = totalQuote.changePrice;
                           total.bidPrice = totalQuote.bidPrice;
                           total.lowestPrice = totalQuote.lowestPrice;
                           total.askVolume = totalQuote.askVolume;
                           total.lastVolume = totalQuote.lastVolume;
                           total.offerPrice = totalQuote.offerPrice;
                           item.portTotal = total;
                        } else if (MessageType.OrderInfo == item.type || MessageType.OrderByOrderNo == item.type) {
                           item.orderInfos = new ArrayList<StockInfo>();

                           // Order rows run from fields[5] to the end.
                           for(int i = 5; i < fields.length; ++i) {
                              item.orderInfos.add(StockInfo.parse(fields[i]));
                           }
                        } else if (MessageType.DealSummary == item.type || MessageType.DealSummarySeries == item.type || MessageType.DealSummaryPrice == item.type) {
                           item.dealItems = new ArrayList<DealRecord>();

                           // Deal rows start at fields[6], one later than for the other types, so
                           // fields[5] is not parsed here.
                           for(int i = 6; i < fields.length; ++i) {
                              item.dealItems.add(DealRecord.parse(fields[i]));
                           }
                        }
                     }
                  } else {
                     // For failed and warning items, the text in fields[3] becomes the message.
                     item.message = fields[3];
                  }

                  list.add(item);
               }

               return list;
            } else {
               StreamingDvMessage invalid = new StreamingDvMessage();
               invalid.valid = false;
               invalid.message = "Invalid Data: " + text;
               List<StreamingDvMessage> list = new ArrayList<StreamingDvMessage>();
               list.add(invalid);
               return list;
            }
         }
      } catch (Exception e) {
         // The text is logged together with the exception, and the method falls through to return
         // null.
         log.error("Invalid data {}", text, e);
      }

      return null;
   }

   /**
    * The constant names must match the type text on the wire exactly, because valueOf matches by
    * name.
    */
   public enum MessageType {
      PlaceOrder,
      AccountInfo,
      PortInfo,
      OrderInfo,
      OrderByOrderNo,
      DealSummary,
      DealSummarySeries,
      DealSummaryPrice;

      private MessageType() {
      }
   }

   /**
    * The constant names, including their mixed case, must match the mode text exactly.
    */
   public enum RequestMode {
      Pull,
      placePro,
      cancel;

      private RequestMode() {
      }
   }
}
