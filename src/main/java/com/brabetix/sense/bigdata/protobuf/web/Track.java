/*
 * Holds one tracked event as an immutable protobuf message with four fields: an event name, a
 * screen name, a string-to-string properties map and a repeated list of tags. Incoming bytes reach
 * the private parsing constructor through PARSER and the static parseFrom methods. That
 * constructor reads tagged fields until the input ends, while writeTo and getSerializedSize walk
 * the same fields in field-number order to produce and measure bytes. The nested Builder keeps
 * working copies of the same fields. buildPartial hands them to a new Track and freezes the map
 * and tag list, so later builder edits copy them first instead of changing the built message.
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
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Objects;

/**
 * Protobuf type {@code Track}
 */
public final class Track extends
        GeneratedMessageV3 implements
        TrackOrBuilder {


    private static final long serialVersionUID = 0L;

    private int bitField0_;

    // Use Track.newBuilder() to construct.
    private Track(GeneratedMessageV3.Builder<?> builder) {
        // Called from Builder.buildPartial, which then assigns each field of the new instance from
        // the builder.
        super(builder);
    }

    /**
     * Sets the fields to their empty defaults and leaves properties_ null. Both DEFAULT_INSTANCE
     * and the parsing constructor start from this, so any field missing from the input keeps these
     * values.
     */
    private Track() {
        eventName_ = "";
        atScreen_ = "";
        tags_ = LazyStringArrayList.EMPTY;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        // Holds fields whose numbers this message does not know; parsing keeps them and writeTo
        // emits them again, so a round trip preserves them.
        return this.unknownFields;
    }

    /**
     * Each tag is (fieldNumber << 3) | wireType, so 10, 18, 26 and 34 are fields 1 to 4 with wire
     * type 2 (length-delimited). A string field seen twice is simply overwritten, so the last
     * value wins.
     */
    private Track(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry fails with NullPointerException before anything is read.
        Objects.requireNonNull(extensionRegistry);
        // Local bits record which collections this parse has already created, 1 for the properties
        // map and 2 for the tags list, so each is allocated on its first entry only.
        int mutable_bitField0_ = 0;
        // Unrecognised fields collect here and are attached in the finally block, even when
        // parsing fails part way.
        final UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                final int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 when the input is exhausted, which ends the loop normally.
                    case 0:
                        done = true;
                        break;
                    case 10: {
                        // readStringRequireUtf8 rejects bytes that are not valid UTF-8 with
                        // InvalidProtocolBufferException, which aborts the whole parse.
                        this.eventName_ = input.readStringRequireUtf8();
                        break;
                    }
                    case 18: {
                        this.atScreen_ = input.readStringRequireUtf8();
                        break;
                    }
                    case 26: {
                        if ((mutable_bitField0_ & 1) != 1) {
                            // The first map entry in this parse replaces the null properties_ with
                            // a fresh mutable MapField.
                            this.properties_ = MapField.newMapField(
                                    PropertiesDefaultEntryHolder.defaultEntry);
                            mutable_bitField0_ |= 1;
                        }
                        // Each map entry arrives as its own length-delimited sub-message holding a
                        // key and a value. A later entry with the same key overwrites the earlier
                        // one in the put below.
                        MapEntry<String, String> properties = input.readMessage(
                                PropertiesDefaultEntryHolder.defaultEntry.getParserForType(),
                                extensionRegistry);
                        this.properties_.getMutableMap().put(
                                properties.getKey(), properties.getValue());
                        break;
                    }
                    case 34: {
                        // Each occurrence of field 4 adds one element, so order and duplicates are
                        // kept: tags a, b, a parse to a three-element list.
                        String s = input.readStringRequireUtf8();
                        if ((mutable_bitField0_ & 2) != 2) {
                            // tags_ starts as the shared empty LazyStringArrayList.EMPTY, so a
                            // private list must replace it before the first add.
                            this.tags_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 2;
                        }
                        this.tags_.add(s);
                        break;
                    }
                    default: {
                        // Fields with other numbers are stored in unknownFields rather than
                        // dropped. A false result stops the loop.
                        if (!parseUnknownFieldProto3(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // setUnfinishedMessage attaches the partly filled Track, so a caller such as
            // Builder.mergeFrom can still use what was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped the same way, so this constructor throws only
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike. The tag list is frozen only if this parse
            // allocated it; otherwise tags_ is still the empty default list.
            if ((mutable_bitField0_ & 2) == 2) {
                this.tags_ = this.tags_.getUnmodifiableView();
            }
            // Unknown fields are attached here too, so the unfinished message handed to the
            // exception above also carries them.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        // Schema descriptor for Track; hashCode mixes it in, and Builder.getDescriptor returns the
        // same object.
        return UserStatOuterClass.internal_static_Track_descriptor;
    }

    @SuppressWarnings({"rawtypes"})
    @Override
    public final MapField internalGetMapField(
            int number) {
        // Reflection reaches map fields by number. Number 3 is the only map field here, so any
        // other number throws RuntimeException.
        switch (number) {
            case 3:
                return internalGetProperties();
            default:
                throw new RuntimeException(
                        "Invalid map field number: " + number);
        }
    }

    @Override
    public final FieldAccessorTable
    internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds the reflective accessors to Track and its Builder
        // on first use.
        return UserStatOuterClass.internal_static_Track_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        Track.class, Track.Builder.class);
    }

    public static final int EVENT_NAME_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString. The two accessors below swap in whichever form was
     * last asked for, so each conversion is done once per switch. volatile makes the swapped value
     * visible to other threads.
     */
    private volatile Object eventName_;

    /**
     * @return The eventName.
     */
    @Override
    public final String getEventName() {
        // Decodes stored bytes once as UTF-8 and caches the String in place of the bytes.
        Object ref = eventName_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            eventName_ = s;
            return s;
        }
    }

    /**
     * @return The bytes for eventName.
     */
    @Override
    public final ByteString
    getEventNameBytes() {
        Object ref = eventName_;
        if (ref instanceof String) {
            // Encodes the String once and caches the bytes; writeTo and getSerializedSize call
            // this and then pass the cached bytes on.
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            eventName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int AT_SCREEN_FIELD_NUMBER = 2;
    private volatile Object atScreen_;

    /**
     * @return The atScreen.
     */
    @Override
    public final String getAtScreen() {
        // Same String-or-bytes caching as getEventName, applied to the screen name.
        Object ref = atScreen_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            atScreen_ = s;
            return s;
        }
    }

    /**
     * @return The bytes for atScreen.
     */
    @Override
    public final ByteString
    getAtScreenBytes() {
        // Same caching as getEventNameBytes; writeTo and getSerializedSize rely on it for field 2.
        Object ref = atScreen_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            atScreen_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int PROPERTIES_FIELD_NUMBER = 3;

    static final class PropertiesDefaultEntryHolder {
        /**
         * Prototype entry with string key, string value and empty defaults, used to create, parse,
         * size and write properties entries. Keeping it in a nested holder class means it is built
         * only when the holder is first used.
         */
        static final MapEntry<String, String> defaultEntry =
                MapEntry.<String, String>newDefaultInstance(
                        UserStatOuterClass.internal_static_Track_PropertiesEntry_descriptor,
                        WireFormat.FieldType.STRING,
                        "",
                        WireFormat.FieldType.STRING,
                        "");

        private PropertiesDefaultEntryHolder() {}
    }

    /**
     * Null until parsing meets a map entry or a builder supplies a map; read it through
     * internalGetProperties.
     */
    private MapField<String, String> properties_;

    private MapField<String, String>
    internalGetProperties() {
        // Returns an empty MapField in place of null, so the count, lookup, equality, hashing and
        // serialization paths never see null.
        if (properties_ == null) {
            return MapField.emptyMapField(
                    PropertiesDefaultEntryHolder.defaultEntry);
        }
        return properties_;
    }

    @Override
    public final int getPropertiesCount() {
        return internalGetProperties().getMap().size();
    }

    @Override
    public final boolean containsProperties(
            String key) {
        // A null key fails with NullPointerException rather than answering false.
        Objects.requireNonNull(key);
        return internalGetProperties().getMap().containsKey(key);
    }

    /**
     * Use {@link #getPropertiesMap()} instead.
     */
    @Override
    @Deprecated
    public final Map<String, String> getProperties() {
        return getPropertiesMap();
    }

    @Override
    public final Map<String, String> getPropertiesMap() {
        return internalGetProperties().getMap();
    }

    @Override
    public final String getPropertiesOrDefault(
            String key,
            String defaultValue) {
        Objects.requireNonNull(key);
        Map<String, String> map =
                internalGetProperties().getMap();
        // containsKey decides, so defaultValue is returned only for absent keys. With {a=x}, key a
        // gives x and key b gives defaultValue.
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    @Override
    public final String getPropertiesOrThrow(
            String key) {
        Objects.requireNonNull(key);
        Map<String, String> map =
                internalGetProperties().getMap();
        // An absent key throws IllegalArgumentException with no message instead of returning null.
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    public static final int TAGS_FIELD_NUMBER = 4;
    /**
     * Holds either the empty default list, the list the parser froze, or the list a builder froze
     * in buildPartial. That lets getTagsList return it directly.
     */
    @SuppressWarnings("serial")
    private LazyStringList tags_;

    /**
     * @return A list containing the tags.
     */
    @Override
    public final ProtocolStringList
    getTagsList() {
        return tags_;
    }

    /**
     * @return The count of tags.
     */
    @Override
    public final int getTagsCount() {
        return tags_.size();
    }

    /**
     * @param index The index of the element to return.
     * @return The tags at the given index.
     */
    @Override
    public final String getTags(int index) {
        // An index outside 0 to getTagsCount()-1 throws from the list.
        return tags_.get(index);
    }

    /**
     * @param index The index of the value to return.
     * @return The bytes of the tags at the given index.
     */
    @Override
    public final ByteString
    getTagsBytes(int index) {
        // Returns the stored element as UTF-8 bytes, converting from String if that is how it is
        // held.
        return tags_.getByteString(index);
    }

    /**
     * -1 means not yet checked, 1 means initialized, 0 means not.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        // Track has no required fields. Nothing ever stores 0 here, so the first call caches 1 and
        // every call returns true.
        if (isInitialized == 0) {
            return false;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws IOException {
        // Proto3 writes no empty strings: an empty event name produces no bytes, and parsing then
        // restores the empty default.
        if (!getEventNameBytes().isEmpty()) {
            // getEventNameBytes has just cached the bytes in eventName_, so writeString writes
            // them without encoding again.
            GeneratedMessageV3.writeString(output, 1, this.eventName_);
        }

        if (!getAtScreenBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, this.atScreen_);
        }
        // Writes each map entry as a separate field-3 sub-message holding key and value.
        GeneratedMessageV3
                .serializeStringMapTo(
                        output,
                        internalGetProperties(),
                        PropertiesDefaultEntryHolder.defaultEntry,
                        3);

        for (int i = 0; i < this.tags_.size(); i++) {
            // getRaw passes on whichever form is stored, String or bytes, so no conversion is
            // forced here.
            GeneratedMessageV3.writeString(output, 4, this.tags_.getRaw(i));
        }
        // Unknown fields kept from parsing are written last.
        unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        // The message does not change after it is built, so the size is computed once and cached.
        // -1 marks "not yet computed".
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // Must skip exactly the empty strings writeTo skips, or the size would disagree with the
        // bytes written. Event name abc costs 1 tag byte, 1 length byte and 3 data bytes, 5 in
        // all.
        if (!getEventNameBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, this.eventName_);
        }

        if (!getAtScreenBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, this.atScreen_);
        }
        for (Map.Entry<String, String> entry
                : internalGetProperties().getMap().entrySet()) {
            // Builds a throwaway entry per pair only to measure it. For key k and value v, each
            // inner field takes 3 bytes, 6 in all, and the outer tag and length bytes bring the
            // entry to 8.
            MapEntry<String, String>
                    properties =
                    PropertiesDefaultEntryHolder.defaultEntry
                            .newBuilderForType()
                            .setKey(entry.getKey())
                            .setValue(entry.getValue())
                            .build();
            size += CodedOutputStream.computeMessageSize(3, properties);
        }
        {
            // Sums each tag's length varint plus its UTF-8 bytes. For tags x and yz that is 2 + 3
            // = 5, and the two tag bytes below bring it to 7. Tag 34 fits in one varint byte.
            int dataSize = 0;
            for (int i = 0; i < this.tags_.size(); i++) {
                dataSize += computeStringSizeNoTag(this.tags_.getRaw(i));
            }
            size += dataSize;
            // one tag byte per repeated element
            size += 1 * getTagsList().size();
        }
        // Unknown fields count too, since writeTo emits them.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Track)) {
            // Objects that are not Track fall back to the superclass comparison rather than
            // returning false at once.
            return super.equals(obj);
        }
        Track other = (Track) obj;

        // Compares decoded strings, so a String-held and a bytes-held value with the same text are
        // equal. The map and tag list compare by content.
        return getEventName().equals(other.getEventName())
                && getAtScreen().equals(other.getAtScreen())
                && internalGetProperties().equals(
                other.internalGetProperties())
                && getTagsList()
                .equals(other.getTagsList())
                && unknownFields.equals(other.unknownFields);
    }

    @Override
    public final int hashCode() {
        // 0 means not yet computed, so a hash that really comes out as 0 is recomputed on each
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixes in the descriptor, then each field number followed by its value. The two strings
        // are always mixed in, but an empty map or tag list is skipped entirely, adding nothing.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + EVENT_NAME_FIELD_NUMBER;
        hash = (53 * hash) + getEventName().hashCode();
        hash = (37 * hash) + AT_SCREEN_FIELD_NUMBER;
        hash = (53 * hash) + getAtScreen().hashCode();
        if (!internalGetProperties().getMap().isEmpty()) {
            hash = (37 * hash) + PROPERTIES_FIELD_NUMBER;
            hash = (53 * hash) + internalGetProperties().hashCode();
        }
        if (getTagsCount() > 0) {
            hash = (37 * hash) + TAGS_FIELD_NUMBER;
            hash = (53 * hash) + getTagsList().hashCode();
        }
        // Unknown fields join the hash as well, matching equals, which also compares them.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static Track
    parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Each byte-based parseFrom hands the data to PARSER, which runs the parsing constructor.
        // Malformed input throws InvalidProtocolBufferException.
        return PARSER.parseFrom(data);
    }

    public static Track
    parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Track
    parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Track
    parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Track parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Track parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Track parseFrom(InputStream input)
            throws IOException {
        // The stream variants go through parseWithIOException, so plain read failures reach the
        // caller as IOException rather than wrapped.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static Track parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Track parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and then exactly that many bytes as one Track, so
        // several messages can follow each other in one stream.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static Track parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static Track
    parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static Track
    parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public final Builder newBuilderForType() {
        // Every new builder starts from the default instance, so all fields begin empty.
        return newBuilder();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Track prototype) {
        // Copies the non-empty fields of prototype into a fresh builder, following the merge rules
        // of Builder.mergeFrom.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public final Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a bare Builder. Any other message
        // is merged into a new one.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected final Builder newBuilderForType(
            BuilderParent parent) {
        // The parent is notified of changes, so a builder nested inside another message's builder
        // marks that one as changed too.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code Track}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            TrackOrBuilder {
        /**
         * Bit 0x2 set means tags_ is a private mutable list owned by this builder. When it is
         * clear, tags_ may be the shared empty list or a built message's frozen list, and it must
         * be copied before any change.
         */
        private int bitField0_;

        public static final Descriptors.Descriptor
        getDescriptor() {
            return UserStatOuterClass.internal_static_Track_descriptor;
        }

        @SuppressWarnings({"rawtypes"})
        @Override
        public final MapField internalGetMapField(
                int number) {
            // Read-only reflective access to map field 3; any other number throws.
            switch (number) {
                case 3:
                    return internalGetProperties();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }

        @SuppressWarnings({"rawtypes"})
        @Override
        public final MapField internalGetMutableMapField(
                int number) {
            // Mutable reflective access; goes through internalGetMutableProperties, which copies a
            // map already handed to a built Track.
            switch (number) {
                case 3:
                    return internalGetMutableProperties();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }

        @Override
        public final FieldAccessorTable
        internalGetFieldAccessorTable() {
            return UserStatOuterClass.internal_static_Track_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Track.class, Builder.class);
        }

        // Construct using Track.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (Track
                    .alwaysUseFieldBuilders) {
            }
        }

        @Override
        public final Builder clear() {
            // After the superclass reset, each field returns to its default. The tag bit is
            // cleared so the shared empty list is copied before the next add.
            super.clear();
            eventName_ = "";
            atScreen_ = "";
            // Clears through the mutable accessor, which first copies a map that a built Track
            // still holds, leaving that Track unchanged.
            internalGetMutableProperties().clear();
            tags_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        @Override
        public final Descriptors.Descriptor
        getDescriptorForType() {
            return UserStatOuterClass.internal_static_Track_descriptor;
        }

        @Override
        public final Track
        getDefaultInstanceForType() {
            return Track.getDefaultInstance();
        }

        @Override
        public final Track build() {
            // Track.isInitialized is always true, so build never throws here and returns what
            // buildPartial returns.
            Track result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public final Track buildPartial() {
            // Hands the builder's current objects to the new Track without copying. The map and
            // tag list are frozen so the next builder edit copies them instead of changing the
            // built message. The strings are shared as they are.
            Track result =
                    new Track(this);
            result.eventName_ = eventName_;
            result.atScreen_ = atScreen_;
            result.properties_ =
                    internalGetProperties();
            // After this, internalGetMutableProperties sees isMutable false and copies before any
            // further builder change.
            result.properties_.makeImmutable();
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Freezes the list only if this builder owns it. Clearing the bit forces
                // ensureTagsIsMutable to copy on the next edit.
                tags_ = tags_.getUnmodifiableView();
                bitField0_ = (bitField0_ & ~0x00000002);
            }
            result.tags_ = tags_;
            result.bitField0_ = 0;
            onBuilt();
            return result;
        }

        @Override
        public final Builder clone() {
            return super.clone();
        }

        @Override
        public final Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public final Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public final Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public final Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index,
                Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public final Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public final Builder mergeFrom(Message other) {
            // Fast path for Track; other message types go through the superclass's reflective
            // field-by-field merge.
            if (other instanceof Track) {
                return mergeFrom((Track) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public final Builder mergeFrom(Track other) {
            // Merging the default instance would change nothing, so it returns early.
            if (other == Track.getDefaultInstance()) {
                return this;
            }
            // Only non-empty strings overwrite, so merging a Track whose event name is empty keeps
            // this builder's value.
            if (!other.getEventName().isEmpty()) {
                this.eventName_ = other.eventName_;
                onChanged();
            }
            if (!other.getAtScreen().isEmpty()) {
                this.atScreen_ = other.atScreen_;
                onChanged();
            }
            // Adds the other message's entries over this builder's map; on a duplicate key the
            // other message's value wins.
            internalGetMutableProperties().mergeFrom(
                    other.internalGetProperties());
            if (!other.tags_.isEmpty()) {
                // With no tags of its own, the builder shares the other message's list and clears
                // the bit, putting off the copy until a later edit. Otherwise it copies and
                // appends, so [a] merged with [b, a] gives [a, b, a].
                if (tags_.isEmpty()) {
                    tags_ = other.tags_;
                    bitField0_ = (bitField0_ & ~0x00000002);
                } else {
                    ensureTagsIsMutable();
                    tags_.addAll(other.tags_);
                }
                onChanged();
            }
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Track parsedMessage = null;
            try {
                // Parses a complete Track from the stream first and merges it afterwards, so a
                // failed parse never leaves the builder half-assigned by the parser itself.
                parsedMessage =
                        PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // keep whatever was read before the failure
                parsedMessage =
                        (Track) e.getUnfinishedMessage();
                // unwrapIOException rethrows the underlying IOException when the failure was plain
                // I/O rather than malformed data.
                throw e.unwrapIOException();
            } finally {
                // Runs on success and on failure, merging either the whole message or the part
                // read before the error.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * String-or-bytes holder like the message field, starting as the empty default.
         */
        private Object eventName_ = "";

        /**
         * @return The eventName.
         */
        @Override
        public final String getEventName() {
            // Decodes stored bytes once and caches the String, as in the message.
            Object ref = eventName_;
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                eventName_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * @return The bytes for eventName.
         */
        @Override
        public final ByteString
        getEventNameBytes() {
            // Encodes once and caches the bytes, as in the message.
            Object ref = eventName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                eventName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * @param value The eventName to set.
         * @return This builder for chaining.
         */
        public final Builder setEventName(
                String value) {
            // Null is rejected. An empty string is accepted, and as the proto3 default it is not
            // written on the wire.
            Objects.requireNonNull(value);

            eventName_ = value;
            onChanged();
            return this;
        }

        /**
         * @return This builder for chaining.
         */
        public final Builder clearEventName() {

            // Resets to the default instance's value, the empty string.
            eventName_ = getDefaultInstance().getEventName();
            onChanged();
            return this;
        }

        /**
         * @param value The bytes for eventName to set.
         * @return This builder for chaining.
         */
        public final Builder setEventNameBytes(
                ByteString value) {
            Objects.requireNonNull(value);
            // The bytes must be valid UTF-8; checkByteStringIsUtf8 throws IllegalArgumentException
            // otherwise, so a later getEventName decodes them without loss.
            checkByteStringIsUtf8(value);

            eventName_ = value;
            onChanged();
            return this;
        }

        /**
         * Holds the screen name as String or bytes, starting empty.
         */
        private Object atScreen_ = "";

        /**
         * @return The atScreen.
         */
        @Override
        public final String getAtScreen() {
            // Same decode-and-cache step as the builder's getEventName.
            Object ref = atScreen_;
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                atScreen_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * @return The bytes for atScreen.
         */
        @Override
        public final ByteString
        getAtScreenBytes() {
            // Same encode-and-cache step as the builder's getEventNameBytes.
            Object ref = atScreen_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                atScreen_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * @param value The atScreen to set.
         * @return This builder for chaining.
         */
        public final Builder setAtScreen(
                String value) {
            // Null is rejected; an empty value is the default and is skipped by writeTo.
            Objects.requireNonNull(value);

            atScreen_ = value;
            onChanged();
            return this;
        }

        /**
         * @return This builder for chaining.
         */
        public final Builder clearAtScreen() {

            // Resets to the empty default taken from the default instance.
            atScreen_ = getDefaultInstance().getAtScreen();
            onChanged();
            return this;
        }

        /**
         * @param value The bytes for atScreen to set.
         * @return This builder for chaining.
         */
        public final Builder setAtScreenBytes(
                ByteString value) {
            Objects.requireNonNull(value);
            // Rejects bytes that are not valid UTF-8 before storing them.
            checkByteStringIsUtf8(value);

            atScreen_ = value;
            onChanged();
            return this;
        }

        /**
         * Null until the first change. It may still be a MapField that buildPartial froze, in
         * which case the next change copies it.
         */
        private MapField<String, String> properties_;

        private MapField<String, String>
        internalGetProperties() {
            // Readers get an empty map instead of null, without allocating a builder map.
            if (properties_ == null) {
                return MapField.emptyMapField(
                        PropertiesDefaultEntryHolder.defaultEntry);
            }
            return properties_;
        }

        private MapField<String, String>
        internalGetMutableProperties() {
            // onChanged is signalled before the map is touched, even when the caller only reads
            // the returned map.
            onChanged();
            if (properties_ == null) {
                properties_ = MapField.newMapField(
                        PropertiesDefaultEntryHolder.defaultEntry);
            }
            // Copy-on-write: a frozen map is still held by a built Track, so the builder continues
            // on its own copy.
            if (!properties_.isMutable()) {
                properties_ = properties_.copy();
            }
            return properties_;
        }

        @Override
        public final int getPropertiesCount() {
            return internalGetProperties().getMap().size();
        }

        @Override
        public final boolean containsProperties(
                String key) {
            Objects.requireNonNull(key);
            return internalGetProperties().getMap().containsKey(key);
        }

        /**
         * Use {@link #getPropertiesMap()} instead.
         */
        @Override
        @Deprecated
        public final Map<String, String> getProperties() {
            return getPropertiesMap();
        }

        @Override
        public final Map<String, String>
        getPropertiesMap() {
            return internalGetProperties().getMap();
        }

        @Override
        public final String getPropertiesOrDefault(
                String key,
                String defaultValue) {
            Objects.requireNonNull(key);
            Map<String, String> map =
                    internalGetProperties().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public final String getPropertiesOrThrow(
                String key) {
            Objects.requireNonNull(key);
            Map<String, String> map =
                    internalGetProperties().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        public final Builder clearProperties() {

            // Clears through the mutable map, which first copies a map that a built Track still
            // holds.
            internalGetMutableProperties().getMutableMap()
                    .clear();
            return this;
        }

        public final Builder removeProperties(
                String key) {
            // A null key fails with NullPointerException; removing an absent key leaves the map
            // unchanged.
            Objects.requireNonNull(key);
            internalGetMutableProperties().getMutableMap()
                    .remove(key);
            return this;
        }

        /**
         * Use alternate mutation accessors instead.
         */
        @Deprecated
        public final Map<String, String>
        getMutableProperties() {
            // Writes to the returned map go straight into this builder's map.
            return internalGetMutableProperties().getMutableMap();
        }

        public final Builder putProperties(
                String key,
                String value) {
            // Both key and value must be non-null. An existing key has its value replaced.
            Objects.requireNonNull(key);
            Objects.requireNonNull(value);

            internalGetMutableProperties().getMutableMap()
                    .put(key, value);
            return this;
        }

        public final Builder putAllProperties(
                Map<String, String> values) {
            // Adds every entry of values; keys already present get the new values.
            internalGetMutableProperties().getMutableMap()
                    .putAll(values);
            return this;
        }

        /**
         * Starts as the shared immutable empty list; ensureTagsIsMutable replaces it before the
         * first change.
         */
        private LazyStringList tags_ = LazyStringArrayList.EMPTY;

        private void ensureTagsIsMutable() {
            // Copies the current contents into a private list only when the bit is clear. The bit
            // then stays set until buildPartial, clear, clearTags or a sharing merge clears it.
            if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                tags_ = new LazyStringArrayList(tags_);
                bitField0_ |= 0x00000002;
            }
        }

        /**
         * @return A list containing the tags.
         */
        @Override
        public final ProtocolStringList
        getTagsList() {
            // Returns a read-only view, so callers cannot change the builder's list through it.
            return tags_.getUnmodifiableView();
        }

        /**
         * @return The count of tags.
         */
        @Override
        public final int getTagsCount() {
            return tags_.size();
        }

        /**
         * @param index The index of the element to return.
         * @return The tags at the given index.
         */
        @Override
        public final String getTags(int index) {
            return tags_.get(index);
        }

        /**
         * @param index The index of the value to return.
         * @return The bytes of the tags at the given index.
         */
        @Override
        public final ByteString
        getTagsBytes(int index) {
            return tags_.getByteString(index);
        }

        /**
         * @param index The index to set the value at.
         * @param value The tags to set.
         * @return This builder for chaining.
         */
        public final Builder setTags(
                int index, String value) {
            Objects.requireNonNull(value);
            ensureTagsIsMutable();
            // The index must already exist; set replaces an element and does not grow the list.
            tags_.set(index, value);
            onChanged();
            return this;
        }

        /**
         * @param value The tags to add.
         * @return This builder for chaining.
         */
        public final Builder addTags(
                String value) {
            Objects.requireNonNull(value);
            ensureTagsIsMutable();
            // Appends at the end, keeping any duplicates.
            tags_.add(value);
            onChanged();
            return this;
        }

        /**
         * @param values The tags to add.
         * @return This builder for chaining.
         */
        public final Builder addAllTags(
                Iterable<String> values) {
            ensureTagsIsMutable();
            // Appends the values in iteration order after the existing tags.
            AbstractMessageLite.Builder.addAll(
                    values, tags_);
            onChanged();
            return this;
        }

        /**
         * @return This builder for chaining.
         */
        public final Builder clearTags() {
            // Switches back to the shared empty list instead of clearing in place, so a list
            // already handed to a built Track stays intact.
            tags_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000002);
            onChanged();
            return this;
        }

        /**
         * @param value The bytes of the tags to add.
         * @return This builder for chaining.
         */
        public final Builder addTagsBytes(
                ByteString value) {
            Objects.requireNonNull(value);
            // Rejects bytes that are not valid UTF-8 before they are added.
            checkByteStringIsUtf8(value);
            ensureTagsIsMutable();
            tags_.add(value);
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Replaces the builder's unknown fields through the superclass's proto3 setter.
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        @Override
        public final boolean isInitialized() {
            // Track has no required fields, so a builder can always build.
            return true;
        }
    }

    /**
     * Created once at class load by the no-argument constructor. newBuilder, toBuilder and
     * mergeFrom compare against it by identity.
     */
    private static final Track
            DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new Track();
    }

    public static Track
    getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Every parse entry point ends here. parsePartialFrom runs the parsing constructor, whose
     * InvalidProtocolBufferException carries the partly built Track.
     */
    private static final Parser<Track>
            PARSER =
            new AbstractParser<Track>() {
                @Override
                public final Track parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new Track(
                            input, extensionRegistry);
                }
            };

    public static Parser<Track> parser() {
        return PARSER;
    }

    @Override
    public final Parser<Track> getParserForType() {
        return PARSER;
    }

    @Override
    public final Track getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
