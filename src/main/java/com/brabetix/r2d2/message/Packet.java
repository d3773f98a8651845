/*
 * Decodes one binary market-data frame into a Packet in a single pass through parse. First comes a
 * header: a discarded short, the service id, the compaction flags, a text, the variant and its
 * extra bytes. Then a block-present byte, then up to six optional blocks in a fixed order. Every
 * field comes from one DataInputStream, so the width of each compact read depends on the flags. A
 * read that is skipped or added shifts every field after it. The flags are stored on the Packet
 * because Balance.read, which reads the balance block from the same stream, must decode the same
 * way. Fields that are not read keep Java defaults: 0, false or null.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * One decoded market-data frame. Fields are filled strictly in wire order, and which ones are read
 * depends on variant, subVariant and the block-present bits.
 */
public final class Packet implements ServiceMessage {

	public boolean compactLongs, compactInts, compactStrings;
	public byte serviceId;
	public String text;
	public byte variant, subVariant, extraA, extraB;
	public PriceBlock priceBlock;
	public QuoteInfo orderBlock;
	public Sequence stopBlock;
	public TradeBlock tradeBlock;
	public Balance balance;
	public PriceLevel summaryBlock;

	@Override
	public final byte getServiceID() {
		return serviceId;
	}

	/**
	 * Returns null when the service id is not 0x01. Also returns null, after printing the stack
	 * trace, when any read fails, such as on a truncated array. A non-null result always has every
	 * block flagged as present set.
	 */
	public static Packet parse(byte[] data) {

		try {
			// A null array makes this constructor throw NullPointerException, and the catch below
			// turns that into null as well. Reading past the end throws EOFException, which ends
			// the same way.
			ByteArrayInputStream bin = new ByteArrayInputStream(data);
			DataInputStream in = new DataInputStream(bin);
			Packet packet = new Packet();
			// The leading short is consumed and discarded. It is not checked against the array
			// length.
			in.readShort();
			packet.serviceId = in.readByte();

			// Any other id stops here without printing anything, and the rest of the array is
			// never read.
			if (packet.serviceId != 0x01) {
				return null;
			}

			// Bit 0x01 compacts strings, 0x02 ints and 0x04 longs. For example, 0x05 gives compact
			// strings and longs with plain ints. The flags are kept on the message because
			// Balance.read decodes with them.
			byte bitmapSpec = in.readByte();
			boolean allowCompactStrings = (bitmapSpec & 0x01) > 0;
			boolean allowCompactInts = (bitmapSpec & 0x02) > 0;
			boolean allowCompactLongs = (bitmapSpec & 0x04) > 0;
			packet.compactStrings = allowCompactStrings;
			packet.compactInts = allowCompactInts;
			packet.compactLongs = allowCompactLongs;

			// The text is read before the variant byte, so its compaction flag must already be
			// known here.
			packet.text = Codec.readCompactString(in, allowCompactStrings);

			// Variant 0 carries one extra header byte, and variants 1 and 2 carry two. Any other
			// variant carries none, and subVariant, extraA and extraB stay 0.
			packet.variant = in.readByte();
			if (packet.variant == 0) {
				packet.subVariant = in.readByte();
			} else if (packet.variant == 1 || packet.variant == 2) {
				packet.extraA = in.readByte();
				packet.extraB = in.readByte();
			}

			// one bit per optional block that follows
			byte blockPresent = in.readByte();
			// Blocks are read in the order price, order, stop, trade, balance, summary, whatever
			// their bit positions. For example, 0x24 reads a price block and then a trade block.
			// Bits 0x40 and 0x80 are ignored.
			boolean hasPriceBlock = (blockPresent & 0x20) > 0;
			boolean hasOrderBlock = (blockPresent & 0x10) > 0;
			boolean hasStopBlock = (blockPresent & 0x08) > 0;
			boolean hasTradeBlock = (blockPresent & 0x04) > 0;
			boolean hasBalanceBlock = (blockPresent & 0x02) > 0;
			boolean hasSummaryBlock = (blockPresent & 0x01) > 0;

			if (hasPriceBlock) {
				PriceBlock pb = new PriceBlock();
				// Variant 0 fills five prices here and variants 1 and 2 fill seven. For example,
				// variant 1 reads last, high, low, open, previous close, ceiling and floor, in
				// that order.
				pb.lastPrice = Codec.readCompactInt(in, allowCompactInts);
				pb.highPrice = Codec.readCompactInt(in, allowCompactInts);
				pb.lowPrice = Codec.readCompactInt(in, allowCompactInts);
				// Variant 3, or any unlisted variant, reads only last, high and low.
				if (packet.variant == 0 || packet.variant == 1 || packet.variant == 2) {
					pb.openPrice = Codec.readCompactInt(in, allowCompactInts);
					pb.prevClose = Codec.readCompactInt(in, allowCompactInts);
				}
				if (packet.variant == 1 || packet.variant == 2) {
					pb.ceilingPrice = Codec.readCompactInt(in, allowCompactInts);
					pb.floorPrice = Codec.readCompactInt(in, allowCompactInts);
				}
				packet.priceBlock = pb;
			}

			if (hasOrderBlock) {
				QuoteInfo q = new QuoteInfo();
				// An unlisted variant (not 0 to 3) reads nothing here but still sets an empty
				// orderBlock.
				if (packet.variant == 0 || packet.variant == 1 || packet.variant == 2) {
					// Variant 3 has no symbol, so its order block starts directly with the
					// timestamp read further down.
					q.symbol = Codec.readCompactString(in, allowCompactStrings);
				}

				if (packet.variant == 0) {
					q.highPrice = Codec.readCompactInt(in, allowCompactInts);
					q.lowPrice = Codec.readCompactInt(in, allowCompactInts);
					q.lastPrice = Codec.readCompactInt(in, allowCompactInts);
					q.previousClose = Codec.readCompactInt(in, allowCompactInts);
					q.ceilingPrice = Codec.readCompactInt(in, allowCompactInts);
					q.floorPrice = Codec.readCompactInt(in, allowCompactInts);
					// An equity's ceiling and floor come only here; the price block gets them too.
					if (packet.priceBlock != null) {
						packet.priceBlock.ceilingPrice = q.ceilingPrice;
						packet.priceBlock.floorPrice = q.floorPrice;
					}
					q.listingDate = Codec.readString(in, 10);
					q.sessionName = Codec.readString(in, 10);
					q.totalVolume = Codec.readCompactInt(in, allowCompactInts);
					q.lotSize = Codec.readCompactInt(in, allowCompactInts);
					q.decimals = Codec.readCompactInt(in, allowCompactInts);
					q.market = Codec.readCompactString(in, allowCompactStrings);
					q.status = Codec.readCompactInt(in, allowCompactInts);
					// SubVariant 3 reads the 2/3 fields first and then its own, so the order of
					// these checks is the wire order.
					if (packet.subVariant == 2 || packet.subVariant == 3) {
						// readDouble, readBoolean and readInt always take fixed widths of 8, 1 and
						// 4 big-endian bytes, and they ignore the compaction flags.
						q.changePercent = in.readDouble();
						q.remark = Codec.readString(in, 10);
						q.suspended = in.readBoolean();
						q.exchange = Codec.readCompactString(in, allowCompactStrings);
					}
					if (packet.subVariant == 3) {
						q.sector = Codec.readString(in, 1);
						q.bidCount = Codec.readCompactInt(in, allowCompactInts);
						q.boardGroup = Codec.readString(in, 10);
						q.offerCount = in.readInt();
					}
					// SubVariants 4 and 5 read none of the 2/3 fields. SubVariants 0 and 1 read
					// nothing beyond the common variant 0 fields.
					if (packet.subVariant == 4) {
						q.marketCap = in.readInt();
					}
					if (packet.subVariant == 5) {
						q.industry = Codec.readCompactString(in, allowCompactStrings);
						q.securityType = Codec.readCompactString(in, allowCompactStrings);
						q.tickSize = Codec.readCompactString(in, allowCompactStrings);
						q.name = Codec.readCompactString(in, allowCompactStrings);
					}
				}
				// Variants 1 and 2 share these fields, and variant 2 then appends halted and
				// boardLot after them.
				if (packet.variant == 1 || packet.variant == 2) {
					q.ceilingPrice = Codec.readCompactInt(in, allowCompactInts);
					q.floorPrice = Codec.readCompactInt(in, allowCompactInts);
					q.listingDate = Codec.readString(in, 10);
					q.sessionName = Codec.readString(in, 10);
					q.openPrice = Codec.readCompactInt(in, allowCompactInts);
					q.isin = Codec.readString(in, 10);
					q.name = Codec.readCompactString(in, allowCompactStrings);
					q.currency = Codec.readCompactString(in, allowCompactStrings);
					q.totalTrades = in.readInt();
					q.priority = in.readInt();
				}
				if (packet.variant == 2) {
					q.halted = in.readBoolean();
					q.boardLot = in.readInt();
				}

				// Variant 3 reads a compact long timestamp followed by three compact prices, and
				// nothing else in this block.
				if (packet.variant == 3) {
					q.timestamp = Codec.readCompactLong(in, allowCompactLongs);
					q.highPrice = Codec.readCompactInt(in, allowCompactInts);
					q.lowPrice = Codec.readCompactInt(in, allowCompactInts);
					q.lastPrice = Codec.readCompactInt(in, allowCompactInts);
				}
				packet.orderBlock = q;
			}

			if (hasStopBlock) {
				Sequence s = new Sequence();
				// For any variant other than 0 this block takes no bytes, yet stopBlock is still
				// set.
				if (packet.variant == 0) {
					s.count = Codec.readCompactInt(in, allowCompactInts);
				}
				packet.stopBlock = s;
			}

			if (hasTradeBlock) {
				TradeBlock t = new TradeBlock();
				// These four reads happen for every variant, so a trade block is never empty,
				// unlike the order, stop and summary blocks.
				t.price = Codec.readCompactInt(in, allowCompactInts);
				t.quantity = Codec.readCompactInt(in, allowCompactInts);
				t.change = Codec.readCompactInt(in, allowCompactInts);
				t.totalVolume = Codec.readCompactLong(in, allowCompactLongs);

				// The common price, quantity, change and totalVolume come first for every variant.
				// Variant-specific fields follow in the order of these checks.
				if (packet.variant == 0 || packet.variant == 1 || packet.variant == 2) {
					t.avgPrice = Codec.readCompactInt(in, allowCompactInts);
					t.tradeTime = Codec.readCompactString(in, allowCompactStrings);
					t.tradeDate = Codec.readCompactString(in, allowCompactStrings);
					t.side = in.readByte();
					t.flag = in.readByte();
					t.status = in.readByte();
					t.session = in.readByte();
				}
				// Variant 3's only extra field comes straight after the four common ones.
				if (packet.variant == 3) {
					t.totalValue = Codec.readCompactLong(in, allowCompactLongs);
				}
				// Variant 0's extras come after its shared 0 to 2 group. SubVariant 2 or 3 then
				// adds the bid/ask group, and subVariant 4 adds only tradeCount.
				if (packet.variant == 0) {
					t.totalTurnover = Codec.readCompactLong(in, allowCompactLongs);
					t.openPrice = Codec.readCompactInt(in, allowCompactInts);
					t.highPrice = Codec.readCompactInt(in, allowCompactInts);
					t.lowPrice = Codec.readCompactInt(in, allowCompactInts);
					t.prevClose = Codec.readCompactInt(in, allowCompactInts);
					if (packet.subVariant == 2 || packet.subVariant == 3) {
						t.bidPrice = Codec.readCompactInt(in, allowCompactInts);
						t.askPrice = Codec.readCompactInt(in, allowCompactInts);
						t.bidVolume = Codec.readCompactInt(in, allowCompactInts);
						t.askVolume = Codec.readCompactInt(in, allowCompactInts);
						t.openInterest = in.readInt();
					}
					if (packet.subVariant == 4) {
						t.tradeCount = in.readInt();
					}
				}
				if (packet.variant == 1 || packet.variant == 2) {
					t.settlementPrice = Codec.readCompactInt(in, allowCompactInts);
					t.prevSettlement = Codec.readCompactInt(in, allowCompactInts);
					t.theoreticalPrice = Codec.readCompactInt(in, allowCompactInts);
					t.basis = Codec.readCompactInt(in, allowCompactInts);
				}
				if (packet.variant == 2) {
					t.ceilingPrice = Codec.readCompactInt(in, allowCompactInts);
					t.floorPrice = Codec.readCompactInt(in, allowCompactInts);
					t.dealCount = in.readInt();
				}
				// Variant 0 carries the previous close in this block; variants 1 and 2 carry it in
				// the price block.
				int close = packet.variant == 0 ? t.prevClose : (packet.priceBlock != null ? packet.priceBlock.prevClose : 0);
				// The double arithmetic avoids integer truncation. For example, change 150 against
				// close 4600 gives 150 × 10000 / 4600 = 326.09, which rounds to 326 (3.26%). For
				// variant 3 the price block never reads prevClose, so close is 0 and changePercent
				// is 0.
				t.changePercent = close == 0 ? 0 : (int) Math.round(t.change * 10000.0 / close);
				packet.tradeBlock = t;
			}

			if (hasBalanceBlock) {
				// This reads from the same stream, so it must stay between the trade and summary
				// blocks.
				packet.balance = Balance.read(in, packet);
			}

			if (hasSummaryBlock) {
				// For variant 3, or an unlisted variant, this block reads no bytes but still sets
				// an empty summaryBlock.
				PriceLevel pl = new PriceLevel();
				if (packet.variant == 0 || packet.variant == 1 || packet.variant == 2) {
					pl.price = Codec.readCompactInt(in, allowCompactInts);
					pl.bidOrders = Codec.readCompactInt(in, allowCompactInts);
					pl.offerOrders = Codec.readCompactInt(in, allowCompactInts);
					pl.side = in.readByte();
				}

				// Variant 0 ends the block with a compact long volume, while variants 1 and 2 end
				// it with three compact ints.
				if (packet.variant == 0) {
					pl.volume = Codec.readCompactLong(in, allowCompactLongs);
				}
				if (packet.variant == 1 || packet.variant == 2) {
					pl.level = Codec.readCompactInt(in, allowCompactInts);
					pl.orderCount = Codec.readCompactInt(in, allowCompactInts);
					pl.quantity = Codec.readCompactInt(in, allowCompactInts);
				}
				packet.summaryBlock = pl;
			}
			return packet;
		} catch (Exception e) {
			// The partly filled Packet is dropped here, so callers never receive a half-decoded
			// frame.
			e.printStackTrace();
		}
		return null;
	}

}
