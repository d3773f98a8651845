package com.brabetix.sense.bigdata.protobuf.web;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.OneofDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class MapFieldOuterClass {

    private static final Descriptor internal_static_MapField_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_MapField_fieldAccessorTable;
    private static final Descriptor internal_static_MapFieldEntry_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_MapFieldEntry_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized descriptor of MapField.proto
        String[] descriptorData = {
                "\n6com/settrade/sense/bigdata/protobuf/web/MapField.proto\"3\n\bMapField\u0012'\n\u000fmap_field_en"
                        + "try\u0018\u0001 \u0003(\u000b2\u000e.MapFieldEntry\"+\n\rMapFieldEntry\u0012\u000b\n"
                        + "\u0003key\u0018\u0001 \u0001(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\tB)\n'com.set"
                        + "trade.sense.bigdata.protobuf.webb\u0006proto3" };
        FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new FileDescriptor[] {}, assigner);
        internal_static_MapField_descriptor = getDescriptor().getMessageTypes().get(0);
        String[] mapFieldCamelNames = new String[] { "MapFieldEntry" };
        internal_static_MapField_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_MapField_descriptor, mapFieldCamelNames);
        internal_static_MapFieldEntry_descriptor = getDescriptor().getMessageTypes().get(1);
        String[] mapFieldEntryCamelNames = new String[] { "Key", "Value" };
        internal_static_MapFieldEntry_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_MapFieldEntry_descriptor, mapFieldEntryCamelNames);
    }

    private MapFieldOuterClass() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface MapFieldOrBuilder extends MessageOrBuilder {

        List<MapFieldEntry> getMapFieldEntryList();

        MapFieldEntry getMapFieldEntry(int index);

        int getMapFieldEntryCount();

        List<? extends MapFieldEntryOrBuilder> getMapFieldEntryOrBuilderList();

        MapFieldEntryOrBuilder getMapFieldEntryOrBuilder(int index);
    }

    public static final class MapField extends GeneratedMessageV3 implements MapFieldOrBuilder {

        public static final int MAP_FIELD_ENTRY_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;
        private static final MapField DEFAULT_INSTANCE = new MapField();
        private static final Parser<MapField> PARSER;

        static {
            PARSER = new AbstractParser<MapField>() {
                public MapField parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new MapField(input, extensionRegistry);
                }
            };
        }

        private byte memoizedIsInitialized;
        private List<MapFieldEntry> mapFieldEntry_;

        private MapField(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            memoizedIsInitialized = -1;
        }

        private MapField() {
            memoizedIsInitialized = -1;
            mapFieldEntry_ = Collections.emptyList();
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        private MapField(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet.newBuilder();
            int mutable_bitField0_ = 0;
            boolean done = false;

            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            if ((mutable_bitField0_ & 1) != 1) {
                                mapFieldEntry_ = new ArrayList<>();
                                mutable_bitField0_ |= 1;
                            }

                            MapFieldEntry entry = input.readMessage(
                                    MapFieldEntry.parser(), extensionRegistry);
                            mapFieldEntry_.add(entry);
                            break;
                        default:
                            if (!this.parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 1) == 1) {
                    mapFieldEntry_ = Collections.unmodifiableList(mapFieldEntry_);
                }

                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }

        }

        public static final Descriptor getDescriptor() {
            return MapFieldOuterClass.internal_static_MapField_descriptor;
        }

        public final FieldAccessorTable internalGetFieldAccessorTable() {
            return MapFieldOuterClass.internal_static_MapField_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(MapField.class, Builder.class);
        }

        @Override
        public List<MapFieldEntry> getMapFieldEntryList() {
            return this.mapFieldEntry_;
        }

        public List<? extends MapFieldOuterClass.MapFieldEntryOrBuilder> getMapFieldEntryOrBuilderList() {
            return this.mapFieldEntry_;
        }

        @Override
        public int getMapFieldEntryCount() {
            return this.mapFieldEntry_.size();
        }

        @Override
        public MapFieldEntry getMapFieldEntry(int index) {
            return this.mapFieldEntry_.get(index);
        }

        public MapFieldOuterClass.MapFieldEntryOrBuilder getMapFieldEntryOrBuilder(int index) {
            return this.mapFieldEntry_.get(index);
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < this.mapFieldEntry_.size(); ++i) {
                output.writeMessage(1, this.mapFieldEntry_.get(i));
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;

                for (int i = 0; i < this.mapFieldEntry_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(1, this.mapFieldEntry_.get(i));
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof MapField)) {
                return super.equals(obj);
            } else {
                MapField other = (MapField) obj;
                boolean result = this.getMapFieldEntryList().equals(other.getMapFieldEntryList());
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            } else {
                int hash = 779 + getDescriptor().hashCode();
                if (this.getMapFieldEntryCount() > 0) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.getMapFieldEntryList().hashCode();
                }

                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static MapField parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MapField parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MapField parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MapField parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MapField parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MapField parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MapField parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static MapField parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static MapField parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static MapField parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static MapField parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static MapField parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(MapField prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(BuilderParent parent) {
            return new Builder(parent);
        }

        public static MapField getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<MapField> parser() {
            return PARSER;
        }

        public Parser<MapField> getParserForType() {
            return PARSER;
        }

        public MapField getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements MapFieldOrBuilder {

            // Bit 1 set: mapFieldEntry_ is a private mutable copy
            private int bitField0_;
            private List<MapFieldEntry> mapFieldEntry_;
            private RepeatedFieldBuilderV3<MapFieldEntry, MapFieldEntry.Builder, MapFieldEntryOrBuilder> mapFieldEntryBuilder_;

            public static final Descriptor getDescriptor() {
                return MapFieldOuterClass.internal_static_MapField_descriptor;
            }

            public final FieldAccessorTable internalGetFieldAccessorTable() {
                return MapFieldOuterClass.internal_static_MapField_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(MapField.class, Builder.class);
            }

            private Builder() {
                this.mapFieldEntry_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.mapFieldEntry_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (MapField.alwaysUseFieldBuilders) {
                    this.getMapFieldEntryFieldBuilder();
                }

            }

            public Builder clear() {
                super.clear();
                if (this.mapFieldEntryBuilder_ == null) {
                    this.mapFieldEntry_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                } else {
                    this.mapFieldEntryBuilder_.clear();
                }

                return this;
            }

            public Descriptor getDescriptorForType() {
                return MapFieldOuterClass.internal_static_MapField_descriptor;
            }

            public MapField getDefaultInstanceForType() {
                return MapField.getDefaultInstance();
            }

            public MapField build() {
                MapField result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public MapField buildPartial() {
                MapField result = new MapField(this);
                if (this.mapFieldEntryBuilder_ == null) {
                    if ((this.bitField0_ & 1) == 1) {
                        this.mapFieldEntry_ = Collections.unmodifiableList(this.mapFieldEntry_);
                        this.bitField0_ &= -2;
                    }

                    result.mapFieldEntry_ = this.mapFieldEntry_;
                } else {
                    result.mapFieldEntry_ = this.mapFieldEntryBuilder_.build();
                }

                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof MapField) {
                    return this.mergeFrom((MapField) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(MapField other) {
                if (other == MapField.getDefaultInstance()) {
                    return this;
                } else {
                    if (this.mapFieldEntryBuilder_ == null) {
                        if (!other.mapFieldEntry_.isEmpty()) {
                            if (this.mapFieldEntry_.isEmpty()) {
                                this.mapFieldEntry_ = other.mapFieldEntry_;
                                this.bitField0_ &= -2;
                            } else {
                                this.ensureMapFieldEntryIsMutable();
                                this.mapFieldEntry_.addAll(other.mapFieldEntry_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.mapFieldEntry_.isEmpty()) {
                        if (this.mapFieldEntryBuilder_.isEmpty()) {
                            this.mapFieldEntryBuilder_.dispose();
                            this.mapFieldEntryBuilder_ = null;
                            this.mapFieldEntry_ = other.mapFieldEntry_;
                            this.bitField0_ &= -2;
                            this.mapFieldEntryBuilder_ = MapField.alwaysUseFieldBuilders ? this.getMapFieldEntryFieldBuilder() : null;
                        } else {
                            this.mapFieldEntryBuilder_.addAllMessages(other.mapFieldEntry_);
                        }
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                MapField parsedMessage = null;

                try {
                    parsedMessage = MapField.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (MapField) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            private void ensureMapFieldEntryIsMutable() {
                if ((this.bitField0_ & 1) != 1) {
                    this.mapFieldEntry_ = new ArrayList<>(this.mapFieldEntry_);
                    this.bitField0_ |= 1;
                }

            }

            public List<MapFieldEntry> getMapFieldEntryList() {
                return this.mapFieldEntryBuilder_ == null
                        ? Collections.unmodifiableList(this.mapFieldEntry_)
                        : this.mapFieldEntryBuilder_.getMessageList();
            }

            public int getMapFieldEntryCount() {
                return this.mapFieldEntryBuilder_ == null ? this.mapFieldEntry_.size() : this.mapFieldEntryBuilder_.getCount();
            }

            public MapFieldEntry getMapFieldEntry(int index) {
                return this.mapFieldEntryBuilder_ == null ? this.mapFieldEntry_.get(index) : this.mapFieldEntryBuilder_.getMessage(index);
            }

            public Builder setMapFieldEntry(int index, MapFieldEntry value) {
                if (this.mapFieldEntryBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.ensureMapFieldEntryIsMutable();
                    this.mapFieldEntry_.set(index, value);
                    this.onChanged();
                } else {
                    this.mapFieldEntryBuilder_.setMessage(index, value);
                }

                return this;
            }

            public Builder setMapFieldEntry(int index, MapFieldEntry.Builder builderForValue) {
                if (this.mapFieldEntryBuilder_ == null) {
                    this.ensureMapFieldEntryIsMutable();
                    this.mapFieldEntry_.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.mapFieldEntryBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public Builder addMapFieldEntry(MapFieldEntry value) {
                if (this.mapFieldEntryBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.ensureMapFieldEntryIsMutable();
                    this.mapFieldEntry_.add(value);
                    this.onChanged();
                } else {
                    this.mapFieldEntryBuilder_.addMessage(value);
                }

                return this;
            }

            public Builder addMapFieldEntry(int index, MapFieldEntry value) {
                if (this.mapFieldEntryBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.ensureMapFieldEntryIsMutable();
                    this.mapFieldEntry_.add(index, value);
                    this.onChanged();
                } else {
                    this.mapFieldEntryBuilder_.addMessage(index, value);
                }

                return this;
            }

            public Builder addMapFieldEntry(MapFieldEntry.Builder builderForValue) {
                if (this.mapFieldEntryBuilder_ == null) {
                    this.ensureMapFieldEntryIsMutable();
                    this.mapFieldEntry_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.mapFieldEntryBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public Builder addMapFieldEntry(int index, MapFieldEntry.Builder builderForValue) {
                if (this.mapFieldEntryBuilder_ == null) {
                    this.ensureMapFieldEntryIsMutable();
                    this.mapFieldEntry_.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.mapFieldEntryBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public Builder addAllMapFieldEntry(Iterable<? extends MapFieldEntry> values) {
                if (this.mapFieldEntryBuilder_ == null) {
                    this.ensureMapFieldEntryIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.mapFieldEntry_);
                    this.onChanged();
                } else {
                    this.mapFieldEntryBuilder_.addAllMessages(values);
                }

                return this;
            }

            public Builder clearMapFieldEntry() {
                if (this.mapFieldEntryBuilder_ == null) {
                    this.mapFieldEntry_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                    this.onChanged();
                } else {
                    this.mapFieldEntryBuilder_.clear();
                }

                return this;
            }

            public Builder removeMapFieldEntry(int index) {
                if (this.mapFieldEntryBuilder_ == null) {
                    this.ensureMapFieldEntryIsMutable();
                    this.mapFieldEntry_.remove(index);
                    this.onChanged();
                } else {
                    this.mapFieldEntryBuilder_.remove(index);
                }

                return this;
            }

            public MapFieldEntry.Builder getMapFieldEntryBuilder(int index) {
                return (MapFieldEntry.Builder) this.getMapFieldEntryFieldBuilder().getBuilder(index);
            }

            public MapFieldEntryOrBuilder getMapFieldEntryOrBuilder(int index) {
                return this.mapFieldEntryBuilder_ == null
                        ? this.mapFieldEntry_.get(index)
                        : this.mapFieldEntryBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends MapFieldEntryOrBuilder> getMapFieldEntryOrBuilderList() {
                return this.mapFieldEntryBuilder_ != null
                        ? this.mapFieldEntryBuilder_.getMessageOrBuilderList()
                        : Collections.unmodifiableList(this.mapFieldEntry_);
            }

            public MapFieldEntry.Builder addMapFieldEntryBuilder() {
                return (MapFieldEntry.Builder) this.getMapFieldEntryFieldBuilder()
                        .addBuilder(MapFieldEntry.getDefaultInstance());
            }

            public MapFieldEntry.Builder addMapFieldEntryBuilder(int index) {
                return (MapFieldEntry.Builder) this.getMapFieldEntryFieldBuilder()
                        .addBuilder(index, MapFieldEntry.getDefaultInstance());
            }

            public List<MapFieldEntry.Builder> getMapFieldEntryBuilderList() {
                return this.getMapFieldEntryFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<MapFieldEntry, MapFieldEntry.Builder, MapFieldEntryOrBuilder> getMapFieldEntryFieldBuilder() {
                if (this.mapFieldEntryBuilder_ == null) {
                    this.mapFieldEntryBuilder_ = new RepeatedFieldBuilderV3<>(
                            this.mapFieldEntry_, (this.bitField0_ & 1) == 1, this.getParentForChildren(), this.isClean());
                    this.mapFieldEntry_ = null;
                }

                return this.mapFieldEntryBuilder_;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public final boolean isInitialized() {
                return true;
            }
        }
    }

    public interface MapFieldEntryOrBuilder extends MessageOrBuilder {

        String getKey();

        ByteString getKeyBytes();

        String getValue();

        ByteString getValueBytes();
    }

    public static final class MapFieldEntry extends GeneratedMessageV3 implements MapFieldEntryOrBuilder {

        public static final int KEY_FIELD_NUMBER = 1;
        public static final int VALUE_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0L;
        private static final MapFieldEntry DEFAULT_INSTANCE = new MapFieldEntry();
        private static final Parser<MapFieldEntry> PARSER;

        static {
            PARSER = new AbstractParser<MapFieldEntry>() {
                public MapFieldEntry parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new MapFieldEntry(input, extensionRegistry);
                }
            };
        }

        private byte memoizedIsInitialized;
        private volatile Object key_;
        private volatile Object value_;

        private MapFieldEntry(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private MapFieldEntry() {
            this.memoizedIsInitialized = -1;
            this.key_ = "";
            this.value_ = "";
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private MapFieldEntry(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;

            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            this.key_ = input.readStringRequireUtf8();
                            break;
                        case 18:
                            this.value_ = input.readStringRequireUtf8();
                            break;
                        default:
                            if (!this.parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }

        }

        public static final Descriptor getDescriptor() {
            return MapFieldOuterClass.internal_static_MapFieldEntry_descriptor;
        }

        public final FieldAccessorTable internalGetFieldAccessorTable() {
            return MapFieldOuterClass.internal_static_MapFieldEntry_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(MapFieldEntry.class, MapFieldEntry.Builder.class);
        }

        @Override
        public String getKey() {
            Object ref = this.key_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.key_ = s;
                return s;
            }
        }

        @Override
        public ByteString getKeyBytes() {
            Object ref = this.key_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.key_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public String getValue() {
            Object ref = this.value_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.value_ = s;
                return s;
            }
        }

        @Override
        public ByteString getValueBytes() {
            Object ref = this.value_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.value_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (!this.getKeyBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.key_);
            }

            if (!this.getValueBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, this.value_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!this.getKeyBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(1, this.key_);
                }

                if (!this.getValueBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(2, this.value_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof MapFieldEntry)) {
                return super.equals(obj);
            } else {
                MapFieldEntry other = (MapFieldEntry) obj;
                boolean result = this.getKey().equals(other.getKey());
                result = result && this.getValue().equals(other.getValue());
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            } else {
                int hash = 779 + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getKey().hashCode();
                hash = 37 * hash + 2;
                hash = 53 * hash + this.getValue().hashCode();
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static MapFieldEntry parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MapFieldEntry parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MapFieldEntry parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MapFieldEntry parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MapFieldEntry parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MapFieldEntry parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MapFieldEntry parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static MapFieldEntry parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static MapFieldEntry parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static MapFieldEntry parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static MapFieldEntry parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static MapFieldEntry parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(MapFieldEntry prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(BuilderParent parent) {
            return new Builder(parent);
        }

        public static MapFieldEntry getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<MapFieldEntry> parser() {
            return PARSER;
        }

        public Parser<MapFieldEntry> getParserForType() {
            return PARSER;
        }

        public MapFieldEntry getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<MapFieldEntry.Builder> implements MapFieldOuterClass.MapFieldEntryOrBuilder {

            private Object key_;
            private Object value_;

            public static final Descriptor getDescriptor() {
                return MapFieldOuterClass.internal_static_MapFieldEntry_descriptor;
            }

            public final FieldAccessorTable internalGetFieldAccessorTable() {
                return MapFieldOuterClass.internal_static_MapFieldEntry_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(MapFieldEntry.class, MapFieldEntry.Builder.class);
            }

            private Builder() {
                this.key_ = "";
                this.value_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.key_ = "";
                this.value_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (alwaysUseFieldBuilders) {
                }

            }

            public MapFieldEntry.Builder clear() {
                super.clear();
                this.key_ = "";
                this.value_ = "";
                return this;
            }

            public Descriptor getDescriptorForType() {
                return MapFieldOuterClass.internal_static_MapFieldEntry_descriptor;
            }

            public MapFieldEntry getDefaultInstanceForType() {
                return MapFieldEntry.getDefaultInstance();
            }

            public MapFieldEntry build() {
                MapFieldEntry result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public MapFieldEntry buildPartial() {
                MapFieldEntry result = new MapFieldEntry(this);
                result.key_ = this.key_;
                result.value_ = this.value_;
                this.onBuilt();
                return result;
            }

            public MapFieldEntry.Builder clone() {
                return super.clone();
            }

            public MapFieldEntry.Builder setField(FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public MapFieldEntry.Builder clearField(FieldDescriptor field) {
                return super.clearField(field);
            }

            public MapFieldEntry.Builder clearOneof(OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public MapFieldEntry.Builder setRepeatedField(FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public MapFieldEntry.Builder addRepeatedField(FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public MapFieldEntry.Builder mergeFrom(Message other) {
                if (other instanceof MapFieldEntry) {
                    return this.mergeFrom((MapFieldEntry) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public MapFieldEntry.Builder mergeFrom(MapFieldEntry other) {
                if (other == MapFieldEntry.getDefaultInstance()) {
                    return this;
                } else {
                    if (!other.getKey().isEmpty()) {
                        this.key_ = other.key_;
                        this.onChanged();
                    }

                    if (!other.getValue().isEmpty()) {
                        this.value_ = other.value_;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public MapFieldEntry.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                MapFieldEntry parsedMessage = null;

                try {
                    parsedMessage = MapFieldEntry.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (MapFieldEntry) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            @Override
            public String getKey() {
                Object ref = this.key_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.key_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public ByteString getKeyBytes() {
                Object ref = this.key_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.key_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public MapFieldEntry.Builder setKey(String value) {
                Objects.requireNonNull(value);
                this.key_ = value;
                this.onChanged();
                return this;
            }

            public MapFieldEntry.Builder clearKey() {
                this.key_ = MapFieldEntry.getDefaultInstance().getKey();
                this.onChanged();
                return this;
            }

            public MapFieldEntry.Builder setKeyBytes(ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);
                this.key_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public String getValue() {
                Object ref = this.value_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.value_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public ByteString getValueBytes() {
                Object ref = this.value_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.value_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public MapFieldEntry.Builder setValue(String value) {
                Objects.requireNonNull(value);
                this.value_ = value;
                this.onChanged();
                return this;
            }

            public MapFieldEntry.Builder clearValue() {
                this.value_ = MapFieldEntry.getDefaultInstance().getValue();
                this.onChanged();
                return this;
            }

            public MapFieldEntry.Builder setValueBytes(ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);
                this.value_ = value;
                this.onChanged();
                return this;
            }

            public final MapFieldEntry.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final MapFieldEntry.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public final boolean isInitialized() {
                return true;
            }
        }
    }
}
