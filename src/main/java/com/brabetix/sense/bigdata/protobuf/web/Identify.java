/*
 * Protocol buffer message with two singular strings (field numbers 1 and 2) and a repeated string
 * list (field 3), plus a Builder that assembles it. The private stream constructor decodes tag by
 * tag into a fresh instance, keeps unrecognised fields, then freezes the list; the Builder
 * collects values under copy-on-write, and buildPartial hands its list over frozen. Each string is
 * held as either a String or a UTF-8 ByteString, and the getters swap the stored form on demand,
 * so writeTo and getSerializedSize reuse cached bytes. Serialized size and hash are memoized on
 * the message, whose field values do not change after construction.
 */
package com.brabetix.sense.bigdata.protobuf.web;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class Identify extends GeneratedMessageV3 implements IdentifyOrBuilder {

    private static final long serialVersionUID = 0L;

    private int bitField0_;

    /**
     * Used by buildPartial; the Builder copies its field values in after this constructor returns.
     */
    private Identify(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Default values are empty strings and the shared empty list, which is not writable, so the
     * parser and the Builder replace it before adding entries.
     */
    private Identify() {
        system_ = "";
        role_ = "";
        accounts_ = LazyStringArrayList.EMPTY;
    }

    /**
     * Holds fields whose tags this class does not recognise; writeTo emits them after the known
     * fields, so they survive a parse-and-write round trip.
     */
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Each tag is the field number shifted left three bits, OR'ed with the wire type, so 10, 18
     * and 26 are fields 1, 2 and 3 with wire type 2 (length-delimited).
     */
    private Identify(CodedInputStream cis, ExtensionRegistryLite ext) throws InvalidProtocolBufferException {
        this();
        // A null registry fails here with NullPointerException before any bytes are read.
        Objects.requireNonNull(ext);
        // Bit 4 records that accounts_ now holds a private list made by this parse rather than the
        // shared empty default.
        int spotNumber = 0;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

        boolean done = false;

        try {
            while (done == false) {
                int tag = cis.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of input, which ends the message.
                    case 0:
                        done = true;
                        break;
                    case 10:
                        // A repeated occurrence of field 1 overwrites the earlier value, so the
                        // last one read wins; readStringRequireUtf8 rejects invalid UTF-8 with
                        // InvalidProtocolBufferException.
                        this.system_ = cis.readStringRequireUtf8();
                        break;
                    case 18:
                        this.role_ = cis.readStringRequireUtf8();
                        break;
                    case 26:
                        String account = cis.readStringRequireUtf8();
                        // The first account swaps the shared empty list for a new writable one,
                        // and later accounts append to it; two tag-26 entries "a" then "b" create
                        // the list once and give ["a", "b"].
                        if ((spotNumber & 4) != 4) {
                            this.accounts_ = new LazyStringArrayList();
                            spotNumber = (spotNumber | 4);
                        }
                        this.accounts_.add(account);
                        break;
                    default:
                        // Unrecognised tags are stored in unknownFields; when the helper returns
                        // false the loop ends instead of reading further.
                        if (this.parseUnknownFieldProto3(cis, unknownFields, ext, tag) == true) {
                            break;
                        }
                        done = true;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled instance so that a caller such as Builder.mergeFrom can
            // still keep the fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped, so callers see one exception type that carries the
            // partial message.
            throw (new InvalidProtocolBufferException(e))
                .setUnfinishedMessage(this);
        } finally {
            // Freeze the parsed state, also when parsing stops with an error
            if ((spotNumber & 4) == 4) {
                // Only a list created during this parse needs wrapping, because the default is
                // already read-only; this is what lets getAccountsList return the field without
                // copying.
                this.accounts_ = this.accounts_.getUnmodifiableView();
            }
            // Runs on failure too, so the unfinished message attached above has a usable
            // unknown-field set.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }
    }

    /**
     * Descriptor from the companion outer class; reflective access and hashCode both depend on it.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return UserStatOuterClass.internal_static_Identify_descriptor;
    }

    /**
     * Binds reflective field access to this class and its Builder, initializing the accessors on
     * first use.
     */
    public final FieldAccessorTable internalGetFieldAccessorTable() {
        return UserStatOuterClass.internal_static_Identify_fieldAccessorTable
            .ensureFieldAccessorsInitialized(Identify.class, Builder.class);
    }

    public static final int SYSTEM_FIELD_NUMBER = 1;
    /**
     * Holds a String or a ByteString; volatile so that a form swapped in by one thread's getter is
     * seen whole by other threads.
     */
    private volatile Object system_;

    /**
     * Decodes stored bytes as UTF-8 and caches the String in place of the bytes, so later calls
     * skip decoding.
     */
    public final String getSystem() {
        Object value = this.system_;
        if (value instanceof String) {
            return (String)value;
        } else {
            ByteString bytes = (ByteString)value;
            String text = bytes.toStringUtf8();
            this.system_ = text;
            return text;
        }
    }

    /**
     * Encodes the text once and caches the bytes; writeTo and getSerializedSize call this, so
     * after serializing the field holds bytes until getSystem decodes it again.
     */
    public final ByteString getSystemBytes() {
        Object value = this.system_;
        if (value instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String)value);
            this.system_ = bytes;
            return bytes;
        } else {
            return (ByteString)value;
        }
    }

    public static final int ROLE_FIELD_NUMBER = 2;
    private volatile Object role_;

    /**
     * Same String/ByteString caching as getSystem, applied to field 2.
     */
    public final String getRole() {
        Object value = this.role_;
        if (value instanceof String) {
            return (String)value;
        } else {
            ByteString bytes = (ByteString)value;
            String text = bytes.toStringUtf8();
            this.role_ = text;
            return text;
        }
    }

    public final ByteString getRoleBytes() {
        Object value = this.role_;
        if (value instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String)value);
            this.role_ = bytes;
            return bytes;
        } else {
            return (ByteString)value;
        }
    }

    public static final int ACCOUNTS_FIELD_NUMBER = 3;
    private LazyStringList accounts_;

    /**
     * Returns the field itself with no copy; it is read-only because the parsing constructor and
     * buildPartial install only frozen or shared empty lists.
     */
    public final ProtocolStringList getAccountsList() {
        return this.accounts_;
    }

    public final int getAccountsCount() {
        return this.accounts_.size();
    }

    /**
     * The list decodes a stored ByteString entry to String; an index outside 0 to count-1 throws
     * IndexOutOfBoundsException.
     */
    public final String getAccounts(int idx) {
        return (String)this.accounts_.get(idx);
    }

    public final ByteString getAccountsBytes(int idx) {
        return this.accounts_.getByteString(idx);
    }

    /**
     * -1 means not yet computed and 1 means initialized; no field is required, and nothing in this
     * class stores 0.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * The first call stores 1, so every call returns true.
     */
    public final boolean isInitialized() {
        byte initialized = this.memoizedIsInitialized;
        if (initialized == 1) {
            return true;
        } else if (initialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    /**
     * Output follows proto3 rules: empty strings are skipped, fields go in ascending field-number
     * order, and every account gets its own tag, including empty ones. getRaw passes the stored
     * String or ByteString on without decoding.
     */
    public final void writeTo(CodedOutputStream cos) throws IOException {
        if (!this.getSystemBytes().isEmpty()) {
            GeneratedMessageV3.writeString(cos, 1, this.system_);
        }

        if (!this.getRoleBytes().isEmpty()) {
            GeneratedMessageV3.writeString(cos, 2, this.role_);
        }

        for (int i = 0; i < this.accounts_.size(); i += 1) {
            GeneratedMessageV3.writeString(cos, 3, this.accounts_.getRaw(i));
        }

        this.unknownFields.writeTo(cos);
    }

    /**
     * memoizedSize stays -1 until the first call; caching is sound because the encoded content
     * never changes afterwards.
     */
    public final int getSerializedSize() {
        int cached = this.memoizedSize;
        if (cached != -1) {
            return cached;
        } else {
          // Accounts are first summed as length-prefixed values without tags, and one tag byte
          // each is added below, since tag 26 is under 128 and fits in one varint byte.
          int accountsSize = 0;
          int size = 0;
          if (!this.getSystemBytes().isEmpty()) {
              // Example: system "web" adds 1 tag byte, 1 length byte and 3 data bytes, giving 5;
              // accounts ["a", "bc"] add (1+1) + (1+2) = 5 plus 2 tag bytes, for 12 in all.
              size = size + GeneratedMessageV3.computeStringSize(1, this.system_);
          }

            if (!this.getRoleBytes().isEmpty()) {
                size = size + GeneratedMessageV3.computeStringSize(2, this.role_);
            }

            for (int i = 0; i < this.accounts_.size(); i += 1) {
                accountsSize = accountsSize + GeneratedMessageV3.computeStringSizeNoTag(this.accounts_.getRaw(i));
            }
            size = size + accountsSize;
            // one tag byte per account entry
            size = size + this.getAccountsList().size() * 1;
            size = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
      }
    }

    /**
     * Compares decoded text, so a message holding a String equals one holding the same text as a
     * ByteString; unknown fields must match too, and non-Identify objects go to the superclass
     * comparison.
     */
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof Identify)) {
            return super.equals(other);
        } else {
            Identify newother = (Identify)other;

            boolean result = true;
            result = (result && this.getSystem().equals(newother.getSystem()));
            result = (result && this.getRole().equals(newother.getRole()));
            result = (result && this.getAccountsList().equals(newother.getAccountsList()));
            result = (result && this.unknownFields.equals(newother.unknownFields));
            return result;
        }
    }

    /**
     * 0 means not cached, so a message whose hash really is 0 recomputes it on every call. Each
     * field mixes in its field number (times 37), then its value hash (times 53); the strings are
     * mixed even when empty, the accounts list only when it is non-empty.
     */
    public final int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        } else {
            int hash = (779 + getDescriptor().hashCode());
            hash = (37 * hash + 1);
            hash = (53 * hash + this.getSystem().hashCode());
            hash = (37 * hash + 2);
            hash = (53 * hash + this.getRole().hashCode());
            if (this.getAccountsCount() > 0) {
                hash = (37 * hash + 3);
                hash = (53 * hash + this.getAccountsList().hashCode());
            }
            hash = (29 * hash + this.unknownFields.hashCode());
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    /**
     * Every parse entry point below goes through this parser, which runs the stream constructor.
     */
    private static final Parser<Identify> PARSER = new AbstractParser<Identify>() {
        public final Identify parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            return new Identify(input, registry);
        }
    };

    /**
     * The parseFrom overloads differ only in their input source; the in-memory ones throw
     * InvalidProtocolBufferException, while the stream ones can also throw IOException.
     */
    public static Identify parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Identify parseFrom(ByteBuffer data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, registry);
    }

    public static Identify parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Identify parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, registry);
    }

    public static Identify parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Identify parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, registry);
    }

    public static Identify parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static Identify parseFrom(InputStream input, ExtensionRegistryLite registry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, registry);
    }

    /**
     * Reads a varint length prefix, then exactly that many bytes as one message, so several
     * messages can follow one another in a single stream.
     */
    public static Identify parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static Identify parseDelimitedFrom(InputStream input, ExtensionRegistryLite registry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, registry);
    }

    public static Identify parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static Identify parseFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, registry);
    }

    public final Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the non-empty values of prototype into a fresh builder.
     */
    public static Builder newBuilder(Identify prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public final Builder toBuilder() {
        // The default instance has nothing to copy, so it skips the merge.
        return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
    }

    /**
     * Creates a nested builder whose changes are reported to the parent through onChanged.
     */
    protected final Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }

    /**
     * Made with the no-arg constructor; getDefaultInstance, newBuilder and the early return in
     * mergeFrom all share it.
     */
    private static final Identify DEFAULT_INSTANCE = new Identify();

    public static Identify getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Identify> parser() {
        return PARSER;
    }

    public final Parser<Identify> getParserForType() {
        return PARSER;
    }

    public final Identify getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of Identify with the same three fields, turned into a message by build
     * or buildPartial.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Identify.Builder> implements IdentifyOrBuilder {
        /**
         * Bit 4 set means accounts_ is a writable list owned by this builder; clear means it is
         * shared (the empty default, a list adopted from another message, or one handed to a built
         * message) and must be copied before any write.
         */
        private int bitField0_;

        public static final Descriptors.Descriptor getDescriptor() {
            return UserStatOuterClass.internal_static_Identify_descriptor;
        }

        public final FieldAccessorTable internalGetFieldAccessorTable() {
            return UserStatOuterClass.internal_static_Identify_fieldAccessorTable
                .ensureFieldAccessorsInitialized(Identify.class, Builder.class);
        }

        private Builder() {
            this.maybeForceBuilderInitialization();
        }

        private Builder(BuilderParent parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            boolean forceBuilders = Identify.alwaysUseFieldBuilders;
        }

        /**
         * Clearing bit 4 with & -5 (every bit except 4) makes the next add copy rather than write
         * into the shared empty list; for example 4 & -5 gives 0.
         */
        public final Builder clear() {
            super.clear();
            this.system_ = "";
            this.role_ = "";
            this.accounts_ = LazyStringArrayList.EMPTY;
            this.bitField0_ = (this.bitField0_ & -5);
            return this;
        }

        public final Descriptors.Descriptor getDescriptorForType() {
            return UserStatOuterClass.internal_static_Identify_descriptor;
        }

        public final Identify getDefaultInstanceForType() {
            return Identify.getDefaultInstance();
        }

        /**
         * Adds only the initialization check to buildPartial, and that check cannot fail here
         * because Identify.isInitialized returns true.
         */
        public final Identify build() {
            Identify result = this.buildPartial();
            if (result.isInitialized()) {
                return result;
            } else {
                throw newUninitializedMessageException(result);
            }
      }

      /**
       * Strings are passed as-is since String and ByteString do not change. The builder's own list
       * is frozen and its bit cleared, so message and builder share one read-only list and the
       * next builder write copies it, leaving the built message unchanged.
       */
      public final Identify buildPartial() {
            Identify result = new Identify(this);
            result.system_ = this.system_;
            result.role_ = this.role_;
            if ((this.bitField0_ & 4) == 4) {
              this.accounts_ = this.accounts_.getUnmodifiableView();
              this.bitField0_ = (this.bitField0_ & -5);
            }

            result.accounts_ = this.accounts_;
            result.bitField0_ = 0;
            this.onBuilt();
            return result;
      }

      public final Builder clone() {
            return super.clone();
      }

      public final Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
      }

      public final Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
      }

      public final Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
      }

      public final Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
      }

      public final Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
      }

      /**
       * An Identify uses the field-by-field merge below; any other Message goes through the
       * superclass's reflective merge.
       */
      public final Builder mergeFrom(Message other) {
            if (other instanceof Identify) {
                return this.mergeFrom((Identify)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
      }

      /**
       * Non-empty strings in other overwrite this builder's values, empty ones leave them, and
       * accounts are appended; merging the default instance returns at once.
       */
      public final Builder mergeFrom(Identify other) {
            if (other == Identify.getDefaultInstance()) {
                return this;
            } else {
                if (!other.getSystem().isEmpty()) {
                    this.system_ = other.system_;
                    this.onChanged();
                }
                if (!other.getRole().isEmpty()) {
                    this.role_ = other.role_;
                    this.onChanged();
                }
                if (!other.accounts_.isEmpty()) {
                    // An empty builder adopts other's list without copying and marks it shared;
                    // otherwise it copies if needed and appends, so ["a"] merged with ["b", "c"]
                    // gives ["a", "b", "c"].
                    if (this.accounts_.isEmpty()) {
                        this.accounts_ = other.accounts_;
                        this.bitField0_ = (this.bitField0_ & -5);
                    } else {
                        this.ensureAccountsIsMutable();
                        this.accounts_.addAll(other.accounts_);
                    }
                    this.onChanged();
                }
                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }
      }

      public final boolean isInitialized() {
            return true;
      }

      /**
       * Parses a whole message, then merges it. The finally block merges even when parsing fails,
       * so fields read before the error stay in the builder, and unwrapIOException rethrows a
       * wrapped I/O failure as the original IOException.
       */
      public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
            Identify parsed = null;

            try {
                parsed = (Identify)Identify.PARSER.parsePartialFrom(input, registry);
            } catch (InvalidProtocolBufferException ex) {
                parsed = (Identify)ex.getUnfinishedMessage();
                throw ex.unwrapIOException();
            } finally {
                if (parsed != null) {
                    this.mergeFrom(parsed);
                }
            }

            return this;
      }

      private Object system_ = "";

      /**
       * Uses the same decode-and-cache step as Identify.getSystem.
       */
      public final String getSystem() {
            Object value = this.system_;
            if (!(value instanceof String)) {
                ByteString bytes = (ByteString)value;
                String text = bytes.toStringUtf8();
                this.system_ = text;
                return text;
            } else {
                return (String)value;
            }
      }

      public final ByteString getSystemBytes() {
            Object value = this.system_;
            if (value instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String)value);
                this.system_ = bytes;
                return bytes;
            } else {
                return (ByteString)value;
            }
      }

      /**
       * Null is rejected with NullPointerException; the value is stored as given and encoded only
       * when bytes are first requested.
       */
      public final Builder setSystem(String value) {
            Objects.requireNonNull(value);
            this.system_ = value;
            this.onChanged();
            return this;
      }

      /**
       * The default instance's value is the empty string, which writeTo then omits.
       */
      public final Builder clearSystem() {
            this.system_ = Identify.getDefaultInstance().getSystem();
            this.onChanged();
            return this;
      }

      /**
       * checkByteStringIsUtf8 rejects bytes that are not valid UTF-8, so getSystem can decode them
       * later.
       */
      public final Builder setSystemBytes(ByteString value) {
            Objects.requireNonNull(value);
            Identify.checkByteStringIsUtf8(value);
            this.system_ = value;
            this.onChanged();
            return this;
      }

      private Object role_ = "";

      public final String getRole() {
            Object value = this.role_;
            if (!(value instanceof String)) {
                ByteString bytes = (ByteString)value;
                String text = bytes.toStringUtf8();
                this.role_ = text;
                return text;
            } else {
                return (String)value;
            }
      }

      public final ByteString getRoleBytes() {
            Object value = this.role_;
            if (value instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String)value);
                this.role_ = bytes;
                return bytes;
            } else {
                return (ByteString)value;
            }
      }

      public final Builder setRole(String value) {
            Objects.requireNonNull(value);
            this.role_ = value;
            this.onChanged();
            return this;
      }

      public final Builder clearRole() {
            this.role_ = Identify.getDefaultInstance().getRole();
            this.onChanged();
            return this;
      }

      public final Builder setRoleBytes(ByteString value) {
            Objects.requireNonNull(value);
            Identify.checkByteStringIsUtf8(value);
            this.role_ = value;
            this.onChanged();
            return this;
      }

      private LazyStringList accounts_ = LazyStringArrayList.EMPTY;

      /**
       * Copy-on-write: copies the current list into a new writable one only while bit 4 is clear,
       * so a shared list is never written to.
       */
      private void ensureAccountsIsMutable() {
            if ((this.bitField0_ & 4) != 4) {
                this.accounts_ = new LazyStringArrayList(this.accounts_);
                this.bitField0_ = (this.bitField0_ | 4);
            }
      }

      /**
       * Returns a read-only view, so callers cannot change the builder's list through it.
       */
      public final ProtocolStringList getAccountsList() {
            return this.accounts_.getUnmodifiableView();
      }

      public final int getAccountsCount() {
            return this.accounts_.size();
      }

      public final String getAccounts(int idx) {
            return (String)this.accounts_.get(idx);
      }

      public final ByteString getAccountsBytes(int idx) {
            return this.accounts_.getByteString(idx);
      }

      /**
       * Copies a shared list first; an index outside the current size throws
       * IndexOutOfBoundsException.
       */
      public final Builder setAccounts(int idx, String value) {
            Objects.requireNonNull(value);
            this.ensureAccountsIsMutable();
            this.accounts_.set(idx, value);
            this.onChanged();
            return this;
      }

      public final Builder addAccounts(String value) {
            Objects.requireNonNull(value);
            this.ensureAccountsIsMutable();
            this.accounts_.add(value);
            this.onChanged();
            return this;
      }

      /**
       * Copies a shared list first, then appends the values in iteration order.
       */
      public final Builder addAllAccounts(Iterable<String> values) {
            this.ensureAccountsIsMutable();
            AbstractMessageLite.Builder.addAll(values, this.accounts_);
            this.onChanged();
            return this;
      }

      /**
       * Replaces the list instead of emptying it in place, because it may be shared with a built
       * message.
       */
      public final Builder clearAccounts() {
            this.accounts_ = LazyStringArrayList.EMPTY;
            this.bitField0_ = (this.bitField0_ & -5);
            this.onChanged();
            return this;
      }

      /**
       * Stores the bytes unchanged after the UTF-8 check; getAccounts decodes them when they are
       * read.
       */
      public final Builder addAccountsBytes(ByteString value) {
            Objects.requireNonNull(value);
            Identify.checkByteStringIsUtf8(value);
            this.ensureAccountsIsMutable();
            this.accounts_.add(value);
            this.onChanged();
            return this;
      }

      /**
       * Delegates to the proto3 variant of the superclass setter.
       */
      public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFieldsProto3(unknownFields);
      }

      public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
      }
    }
}
