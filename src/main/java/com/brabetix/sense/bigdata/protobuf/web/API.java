/*
 * Defines a protocol buffer message with an int64 creation time as field 1 and a one-of slot that
 * holds no value or one of four sub-messages, Identify, Screen, Track or Query, as fields 2 to 5.
 * Bytes enter through the static parseFrom methods, which hand them to PARSER, whose
 * parsePartialFrom runs the private stream constructor; writeTo and getSerializedSize turn a
 * message back into bytes. Builder is the mutable side: values are set, merged or cleared there,
 * and buildPartial copies them into a new API. Both classes track the one-of with an integer case
 * (0 for none, otherwise the member's field number) paired with an Object slot, and every accessor
 * checks that case before casting the slot. Descriptors and reflective accessor tables come from
 * UserStatOuterClass.
 */
package com.brabetix.sense.bigdata.protobuf.web;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * After construction only the memoized size, hash code and initialization flag change; field
 * values come from the Builder or the parsing constructor.
 */
public final class API extends GeneratedMessageV3 implements APIOrBuilder {
   private static final long serialVersionUID = 0L;
   public static final int CREATE_TIME_FIELD_NUMBER = 1;
   /**
    * Zero is the proto3 default: it is never written to the wire, so a parsed message without
    * field 1 reads back as 0.
    */
   private long createTime_;
   public static final int IDENTIFY_FIELD_NUMBER = 2;
   public static final int SCREEN_FIELD_NUMBER = 3;
   public static final int TRACK_FIELD_NUMBER = 4;
   public static final int QUERY_FIELD_NUMBER = 5;
   /**
    * 0 means no member is set; otherwise it equals the field number (2 to 5) of the member held in
    * apiOneof_, and the two fields must always change together or the casts in the getters fail.
    */
   private int apiOneofCase_ = 0;
   /**
    * Holds an Identify, Screen, Track or Query matching apiOneofCase_; it is null while the case
    * is 0.
    */
   private Object apiOneof_;
   /**
    * Tri-state cache: -1 not yet computed, 1 initialized, 0 not initialized.
    */
   private byte memoizedIsInitialized = -1;
   private static final API DEFAULT_INSTANCE;
   private static final Parser<API> PARSER;

   /**
    * Called only from Builder.buildPartial, which fills createTime_ and the one-of fields right
    * after this returns.
    */
   private API(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
   }

   /**
    * Produces the empty default instance and is also the first step of the parsing constructor, so
    * parsing starts from all-default values.
    */
   private API() {
      this.createTime_ = 0L;
   }

   @Override
   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   /**
    * Reads tag/value pairs until the end of input, filling fields in whatever order they arrive;
    * later values for field 1 overwrite earlier ones, and unrecognized fields are collected and
    * kept so they survive a re-serialization.
    */
   private API(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      Objects.requireNonNull(extensionRegistry);
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

      try {
         boolean done = false;

         while(!done) {
            // A tag packs the field number and wire type as number << 3 | type; readTag returns 0
            // once the input is exhausted.
            int tag = input.readTag();
            Identify.Builder subBuilder;
            Screen.Builder subBuilder_1;
            Track.Builder subBuilder_2;
            Query.Builder subBuilder_3;
            switch (tag) {
               case 0:
                  done = true;
                  break;
               // 8 = 1 << 3 | 0: field 1 with varint wire type.
               case 8:
                  this.createTime_ = input.readInt64();
                  break;
               // 18 = 2 << 3 | 2: field 2, length-delimited. If Identify is already the active
               // member, the newly read message is merged into it; otherwise it replaces whatever
               // member was held.
               case 18:
                  subBuilder = null;
                  // Only a repeat of the same member merges; for input field 2 then field 3 the
                  // result holds just the Screen and case 3.
                  if (this.apiOneofCase_ == 2) {
                     subBuilder = ((Identify)this.apiOneof_).toBuilder();
                  }

                  this.apiOneof_ = input.readMessage(Identify.parser(), extensionRegistry);
                  // The new message's set fields override those of the earlier copy, matching how
                  // protobuf treats a repeated non-repeated message field.
                  if (subBuilder != null) {
                     subBuilder.mergeFrom((Identify)this.apiOneof_);
                     this.apiOneof_ = subBuilder.buildPartial();
                  }

                  this.apiOneofCase_ = 2;
                  break;
               // 26 = 3 << 3 | 2: field 3, length-delimited, handled the same way as Identify.
               case 26:
                  subBuilder_1 = null;
                  if (this.apiOneofCase_ == 3) {
                     subBuilder_1 = ((Screen)this.apiOneof_).toBuilder();
                  }

                  this.apiOneof_ = input.readMessage(Screen.parser(), extensionRegistry);
                  if (subBuilder_1 != null) {
                     subBuilder_1.mergeFrom((Screen)this.apiOneof_);
                     this.apiOneof_ = subBuilder_1.buildPartial();
                  }

                  this.apiOneofCase_ = 3;
                  break;
               // 34 = 4 << 3 | 2: field 4, length-delimited.
               case 34:
                  subBuilder_2 = null;
                  if (this.apiOneofCase_ == 4) {
                     subBuilder_2 = ((Track)this.apiOneof_).toBuilder();
                  }

                  this.apiOneof_ = input.readMessage(Track.parser(), extensionRegistry);
                  if (subBuilder_2 != null) {
                     subBuilder_2.mergeFrom((Track)this.apiOneof_);
                     this.apiOneof_ = subBuilder_2.buildPartial();
                  }

                  this.apiOneofCase_ = 4;
                  break;
               // 42 = 5 << 3 | 2: field 5, length-delimited.
               case 42:
                  subBuilder_3 = null;
                  if (this.apiOneofCase_ == 5) {
                     subBuilder_3 = ((Query)this.apiOneof_).toBuilder();
                  }

                  this.apiOneof_ = input.readMessage(Query.parser(), extensionRegistry);
                  if (subBuilder_3 != null) {
                     subBuilder_3.mergeFrom((Query)this.apiOneof_);
                     this.apiOneof_ = subBuilder_3.buildPartial();
                  }

                  this.apiOneofCase_ = 5;
                  break;
               // Any other tag, including field numbers not listed here, goes into the
               // unknown-field set; if the helper returns false, parsing stops as if the input had
               // ended.
               default:
                  if (!this.parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                     done = true;
                  }
            }
         }
      } catch (InvalidProtocolBufferException e) {
         // Attaching the partly filled message lets callers such as Builder.mergeFrom recover the
         // fields read before the error.
         throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
         // Plain I/O failures are wrapped so the constructor only ever throws
         // InvalidProtocolBufferException.
         throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
      } finally {
         // Runs on success and failure alike, so even an unfinished message carries the unknown
         // fields read so far.
         this.unknownFields = unknownFields.build();
         this.makeExtensionsImmutable();
      }

   }

   public static final Descriptors.Descriptor getDescriptor() {
      return UserStatOuterClass.internal_static_API_descriptor;
   }

   public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return UserStatOuterClass.internal_static_API_fieldAccessorTable.ensureFieldAccessorsInitialized(API.class, Builder.class);
   }

   /**
    * Maps the stored number back to the enum; values 0 and 2 to 5 each have a constant.
    */
   public final ApiOneofCase getApiOneofCase() {
      return ApiOneofCase.forNumber(this.apiOneofCase_);
   }

   public final long getCreateTime() {
      return this.createTime_;
   }

   public final boolean hasIdentify() {
      return this.apiOneofCase_ == 2;
   }

   /**
    * Returns the shared default Identify instead of null when another member or none is active, so
    * callers should test hasIdentify to tell unset from empty.
    */
   public final Identify getIdentify() {
      return this.apiOneofCase_ == 2 ? (Identify)this.apiOneof_ : Identify.getDefaultInstance();
   }

   /**
    * The stored message itself satisfies the OrBuilder view, so no copy is made.
    */
   public final IdentifyOrBuilder getIdentifyOrBuilder() {
      return this.apiOneofCase_ == 2 ? (Identify)this.apiOneof_ : Identify.getDefaultInstance();
   }

   public final boolean hasScreen() {
      return this.apiOneofCase_ == 3;
   }

   public final Screen getScreen() {
      return this.apiOneofCase_ == 3 ? (Screen)this.apiOneof_ : Screen.getDefaultInstance();
   }

   public final ScreenOrBuilder getScreenOrBuilder() {
      return this.apiOneofCase_ == 3 ? (Screen)this.apiOneof_ : Screen.getDefaultInstance();
   }

   public final boolean hasTrack() {
      return this.apiOneofCase_ == 4;
   }

   public final Track getTrack() {
      return this.apiOneofCase_ == 4 ? (Track)this.apiOneof_ : Track.getDefaultInstance();
   }

   public final TrackOrBuilder getTrackOrBuilder() {
      return this.apiOneofCase_ == 4 ? (Track)this.apiOneof_ : Track.getDefaultInstance();
   }

   public final boolean hasQuery() {
      return this.apiOneofCase_ == 5;
   }

   public final Query getQuery() {
      return this.apiOneofCase_ == 5 ? (Query)this.apiOneof_ : Query.getDefaultInstance();
   }

   public final QueryOrBuilder getQueryOrBuilder() {
      return this.apiOneofCase_ == 5 ? (Query)this.apiOneof_ : Query.getDefaultInstance();
   }

   /**
    * The message has no required fields, so the first call caches 1 and every call returns true.
    */
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else {
         this.memoizedIsInitialized = (byte)1;
         return true;
      }
   }

   /**
    * Writes fields in ascending number order; a zero createTime is skipped, and at most one of the
    * one-of checks can match because apiOneofCase_ holds a single value. Unknown fields are
    * appended last so they round-trip.
    */
   public final void writeTo(CodedOutputStream output) throws IOException {
      if (this.createTime_ != 0L) {
         output.writeInt64(1, this.createTime_);
      }

      if (this.apiOneofCase_ == 2) {
         output.writeMessage(2, (Identify)this.apiOneof_);
      }

      if (this.apiOneofCase_ == 3) {
         output.writeMessage(3, (Screen)this.apiOneof_);
      }

      if (this.apiOneofCase_ == 4) {
         output.writeMessage(4, (Track)this.apiOneof_);
      }

      if (this.apiOneofCase_ == 5) {
         output.writeMessage(5, (Query)this.apiOneof_);
      }

      this.unknownFields.writeTo(output);
   }

   /**
    * Must add up exactly what writeTo emits. For createTime = 5 and nothing else: 1 tag byte plus
    * 1 varint byte gives 2; a negative createTime costs 10 varint bytes. A message member adds its
    * tag, a length varint and its own size.
    */
   public final int getSerializedSize() {
      int size = this.memoizedSize;
      // memoizedSize starts at -1, so any other value is a size already computed for this
      // unchanging message.
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (this.createTime_ != 0L) {
            size = size + CodedOutputStream.computeInt64Size(1, this.createTime_);
         }

         if (this.apiOneofCase_ == 2) {
            size = size + CodedOutputStream.computeMessageSize(2, (Identify)this.apiOneof_);
         }

         if (this.apiOneofCase_ == 3) {
            size = size + CodedOutputStream.computeMessageSize(3, (Screen)this.apiOneof_);
         }

         if (this.apiOneofCase_ == 4) {
            size = size + CodedOutputStream.computeMessageSize(4, (Track)this.apiOneof_);
         }

         if (this.apiOneofCase_ == 5) {
            size = size + CodedOutputStream.computeMessageSize(5, (Query)this.apiOneof_);
         }

         size = size + this.unknownFields.getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   /**
    * Two messages are equal when creation time, active one-of case, the active member and unknown
    * fields all match; with no member set the one-of step leaves result true.
    */
   public final boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof API)) {
         // Objects that are not API fall back to the base class comparison.
         return super.equals(obj);
      } else {
         API other = (API)obj;
         boolean result;
         if (this.getCreateTime() == other.getCreateTime() && this.getApiOneofCase().equals(other.getApiOneofCase())) {
            result = true;
         } else {
            result = false;
         }

         if (!result) {
            return false;
         } else {
            switch (this.apiOneofCase_) {
               case 2:
                  result = this.getIdentify().equals(other.getIdentify());
                  break;
               case 3:
                  result = this.getScreen().equals(other.getScreen());
                  break;
               case 4:
                  result = this.getTrack().equals(other.getTrack());
                  break;
               case 5:
                  result = this.getQuery().equals(other.getQuery());
            }

            return result && this.unknownFields.equals(other.unknownFields);
         }
      }
   }

   /**
    * Mixes the descriptor, each field number (times 37) and its value (times 53), then the unknown
    * fields (times 29). createTime is mixed in even when it is 0, and only the active one-of
    * member contributes.
    */
   public final int hashCode() {
      // 0 marks the hash as not yet computed, so a computed hash of 0 would simply be recomputed
      // on later calls.
      if (this.memoizedHashCode != 0) {
         return this.memoizedHashCode;
      } else {
         int hash = 779 + getDescriptor().hashCode();
         hash = hash * 37 + 1;
         hash = hash * 53 + Internal.hashLong(this.getCreateTime());
         switch (this.apiOneofCase_) {
            case 2:
               hash = hash * 37 + 2;
               hash = hash * 53 + this.getIdentify().hashCode();
               break;
            case 3:
               hash = hash * 37 + 3;
               hash = hash * 53 + this.getScreen().hashCode();
               break;
            case 4:
               hash = hash * 37 + 4;
               hash = hash * 53 + this.getTrack().hashCode();
               break;
            case 5:
               hash = hash * 37 + 5;
               hash = hash * 53 + this.getQuery().hashCode();
         }

         hash = hash * 29 + this.unknownFields.hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   /**
    * Each parseFrom overload runs PARSER over the whole input and rejects bytes that do not form a
    * valid message.
    */
   public static API parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (API)PARSER.parseFrom(data);
   }

   public static API parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (API)PARSER.parseFrom(data, extensionRegistry);
   }

   public static API parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (API)PARSER.parseFrom(data);
   }

   public static API parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (API)PARSER.parseFrom(data, extensionRegistry);
   }

   /**
    * Stream variants let plain IOExceptions from the stream reach the caller instead of wrapping
    * them.
    */
   public static API parseFrom(InputStream input) throws IOException {
      return (API)GeneratedMessageV3.parseWithIOException(PARSER, (InputStream)input);
   }

   public static API parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (API)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   /**
    * Reads a varint length prefix first and parses only that many bytes, so several messages can
    * follow each other in one stream.
    */
   public static API parseDelimitedFrom(InputStream input) throws IOException {
      return (API)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
   }

   public static API parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (API)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
   }

   public static API parseFrom(CodedInputStream input) throws IOException {
      return (API)GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static API parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (API)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   public static API parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
      return (API)PARSER.parseFrom(buffer);
   }

   public static API parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (API)PARSER.parseFrom(buffer, extensionRegistry);
   }

   public final Builder newBuilderForType() {
      return newBuilder();
   }

   /**
    * Starts from the default instance, which yields an empty Builder through toBuilder.
    */
   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   /**
    * Copies prototype's set fields into a fresh Builder through mergeFrom(API).
    */
   public static Builder newBuilder(API prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
   }

   /**
    * The default instance skips the merge since it has nothing to copy.
    */
   public final Builder toBuilder() {
      return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
   }

   /**
    * Builders created with a parent report their changes to that parent through the base class.
    */
   protected final Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      return new Builder(parent);
   }

   public static API getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<API> parser() {
      return PARSER;
   }

   public final Parser<API> getParserForType() {
      return PARSER;
   }

   public final API getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   static {
      // DEFAULT_INSTANCE must exist before PARSER or any newBuilder call, since newBuilder and
      // toBuilder compare against it.
      DEFAULT_INSTANCE = new API();
      PARSER = new AbstractParser<API>() {
         // Each parse builds a fresh API through the stream constructor; partial results on error
         // travel inside the exception.
         public final API parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new API(input, extensionRegistry);
         }
      };
   }

   /**
    * Mutable counterpart of API. A one-of member lives either directly in apiOneof_ or, once its
    * nested builder has been requested, inside the matching SingleFieldBuilderV3; buildPartial
    * reads from whichever holds it.
    */
   public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements APIOrBuilder {
      /**
       * Same meaning as in API: 0 for none, otherwise the field number of the active member.
       */
      private int apiOneofCase_ = 0;
      /**
       * Holds the active member only while no field builder exists for it; getXFieldBuilder moves
       * the value into the field builder and sets this to null.
       */
      private Object apiOneof_;
      private long createTime_;
      /**
       * Created lazily by the matching getXFieldBuilder and then kept, even after the one-of
       * switches to another member; each is read only while its own case is active.
       */
      private SingleFieldBuilderV3<Identify, Identify.Builder, IdentifyOrBuilder> identifyBuilder_;
      private SingleFieldBuilderV3<Screen, Screen.Builder, ScreenOrBuilder> screenBuilder_;
      private SingleFieldBuilderV3<Track, Track.Builder, TrackOrBuilder> trackBuilder_;
      private SingleFieldBuilderV3<Query, Query.Builder, QueryOrBuilder> queryBuilder_;

      public static final Descriptors.Descriptor getDescriptor() {
         return UserStatOuterClass.internal_static_API_descriptor;
      }

      public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return UserStatOuterClass.internal_static_API_fieldAccessorTable.ensureFieldAccessorsInitialized(API.class, Builder.class);
      }

      private Builder() {
         this.maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessageV3.BuilderParent parent) {
         super(parent);
         this.maybeForceBuilderInitialization();
      }

      /**
       * Creates nothing up front; field builders come into being only through the getXFieldBuilder
       * methods.
       */
      private void maybeForceBuilderInitialization() {
         if (API.alwaysUseFieldBuilders) {
            ;
         }

      }

      /**
       * Resets the creation time and the one-of, and lets the base class clear unknown fields; the
       * lazily created field builders are left in place.
       */
      public final Builder clear() {
         super.clear();
         this.createTime_ = 0L;
         this.apiOneofCase_ = 0;
         this.apiOneof_ = null;
         return this;
      }

      public final Descriptors.Descriptor getDescriptorForType() {
         return UserStatOuterClass.internal_static_API_descriptor;
      }

      public final API getDefaultInstanceForType() {
         return API.getDefaultInstance();
      }

      /**
       * Since isInitialized is always true for this message, this succeeds whenever buildPartial
       * does.
       */
      public final API build() {
         API result = this.buildPartial();
         if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      /**
       * Copies the creation time, then, for the active case only, takes the member either straight
       * from apiOneof_ or from its field builder's build. Field builders of inactive members are
       * ignored.
       */
      public final API buildPartial() {
         API result = new API(this);
         result.createTime_ = this.createTime_;
         if (this.apiOneofCase_ == 2) {
            if (this.identifyBuilder_ == null) {
               result.apiOneof_ = this.apiOneof_;
            } else {
               result.apiOneof_ = this.identifyBuilder_.build();
            }
         }

         if (this.apiOneofCase_ == 3) {
            if (this.screenBuilder_ == null) {
               result.apiOneof_ = this.apiOneof_;
            } else {
               result.apiOneof_ = this.screenBuilder_.build();
            }
         }

         if (this.apiOneofCase_ == 4) {
            if (this.trackBuilder_ == null) {
               result.apiOneof_ = this.apiOneof_;
            } else {
               result.apiOneof_ = this.trackBuilder_.build();
            }
         }

         if (this.apiOneofCase_ == 5) {
            if (this.queryBuilder_ == null) {
               result.apiOneof_ = this.apiOneof_;
            } else {
               result.apiOneof_ = this.queryBuilder_.build();
            }
         }

         // The case is copied last, after the matching value, so the result's case and slot agree.
         result.apiOneofCase_ = this.apiOneofCase_;
         // Marks the builder as built so the base class can track later changes.
         this.onBuilt();
         return result;
      }

      public final Builder clone() {
         return (Builder)super.clone();
      }

      public final Builder setField(Descriptors.FieldDescriptor field, Object value) {
         return (Builder)super.setField(field, value);
      }

      public final Builder clearField(Descriptors.FieldDescriptor field) {
         return (Builder)super.clearField(field);
      }

      public final Builder clearOneof(Descriptors.OneofDescriptor oneof) {
         return (Builder)super.clearOneof(oneof);
      }

      public final Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
         return (Builder)super.setRepeatedField(field, index, value);
      }

      public final Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return (Builder)super.addRepeatedField(field, value);
      }

      /**
       * API instances take the typed merge below; any other Message goes through the base class's
       * reflective merge.
       */
      public final Builder mergeFrom(Message other) {
         if (other instanceof API) {
            return this.mergeFrom((API)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      /**
       * Merging the default instance changes nothing. Otherwise only values present in other
       * overwrite or merge into this builder.
       */
      public final Builder mergeFrom(API other) {
         if (other == API.getDefaultInstance()) {
            return this;
         } else {
            // A zero creation time counts as absent, so merging it never clears a value already
            // set here.
            if (other.getCreateTime() != 0L) {
               this.setCreateTime(other.getCreateTime());
            }

            // Routes to the matching mergeX, which merges into the current member if it is the
            // same kind and replaces it otherwise; with no member set in other nothing happens.
            switch (other.getApiOneofCase()) {
               case IDENTIFY:
                  this.mergeIdentify(other.getIdentify());
                  break;
               case SCREEN:
                  this.mergeScreen(other.getScreen());
                  break;
               case TRACK:
                  this.mergeTrack(other.getTrack());
                  break;
               case QUERY:
                  this.mergeQuery(other.getQuery());
            }

            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
         }
      }

      /**
       * Parses a whole message and merges it in. On failure the partial message from the exception
       * is still merged by the finally block before the underlying error is rethrown, so fields
       * read before the error are kept.
       */
      public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         API parsedMessage = null;

         try {
            parsedMessage = (API)API.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            parsedMessage = (API)e.getUnfinishedMessage();
            throw e.unwrapIOException();
         } finally {
            if (parsedMessage != null) {
               this.mergeFrom(parsedMessage);
            }

         }

         return this;
      }

      public final ApiOneofCase getApiOneofCase() {
         return ApiOneofCase.forNumber(this.apiOneofCase_);
      }

      /**
       * Drops the active member but leaves every field builder in place.
       */
      public final Builder clearApiOneof() {
         this.apiOneofCase_ = 0;
         this.apiOneof_ = null;
         this.onChanged();
         return this;
      }

      public final long getCreateTime() {
         return this.createTime_;
      }

      /**
       * proto3 has no presence for this field, so setting 0 has the same effect as
       * clearCreateTime.
       */
      public final Builder setCreateTime(long value) {
         this.createTime_ = value;
         this.onChanged();
         return this;
      }

      public final Builder clearCreateTime() {
         this.createTime_ = 0L;
         this.onChanged();
         return this;
      }

      public final boolean hasIdentify() {
         return this.apiOneofCase_ == 2;
      }

      /**
       * With a field builder present, the member comes from it; in either case an inactive member
       * reads as the default instance.
       */
      public final Identify getIdentify() {
         if (this.identifyBuilder_ == null) {
            return this.apiOneofCase_ == 2 ? (Identify)this.apiOneof_ : Identify.getDefaultInstance();
         } else {
            return this.apiOneofCase_ == 2 ? (Identify)this.identifyBuilder_.getMessage() : Identify.getDefaultInstance();
         }
      }

      /**
       * Makes Identify the active member, replacing whatever member was held. Without a field
       * builder the value is stored directly after a null check; with one, the field builder takes
       * it.
       */
      public final Builder setIdentify(Identify value) {
         if (this.identifyBuilder_ == null) {
            Objects.requireNonNull(value);
            this.apiOneof_ = value;
            this.onChanged();
         } else {
            this.identifyBuilder_.setMessage(value);
         }

         this.apiOneofCase_ = 2;
         return this;
      }

      /**
       * Builds the given builder once and stores the resulting message; later changes to
       * builderForValue do not reach this builder.
       */
      public final Builder setIdentify(Identify.Builder builderForValue) {
         if (this.identifyBuilder_ == null) {
            this.apiOneof_ = builderForValue.build();
            this.onChanged();
         } else {
            this.identifyBuilder_.setMessage(builderForValue.build());
         }

         this.apiOneofCase_ = 2;
         return this;
      }

      /**
       * Field-wise merge applies only when Identify is already active and not the default
       * instance; otherwise value simply becomes the member. Either way Identify ends up active.
       */
      public final Builder mergeIdentify(Identify value) {
         if (this.identifyBuilder_ == null) {
            if (this.apiOneofCase_ == 2 && this.apiOneof_ != Identify.getDefaultInstance()) {
               this.apiOneof_ = Identify.newBuilder((Identify)this.apiOneof_).mergeFrom(value).buildPartial();
            } else {
               this.apiOneof_ = value;
            }

            this.onChanged();
         } else {
            if (this.apiOneofCase_ == 2) {
               this.identifyBuilder_.mergeFrom(value);
            } else {
               this.identifyBuilder_.setMessage(value);
            }
         }

         this.apiOneofCase_ = 2;
         return this;
      }

      /**
       * Resets the case only if Identify was the active member; the field builder, if any, is
       * emptied regardless.
       */
      public final Builder clearIdentify() {
         if (this.identifyBuilder_ == null) {
            if (this.apiOneofCase_ == 2) {
               this.apiOneofCase_ = 0;
               this.apiOneof_ = null;
               this.onChanged();
            }
         } else {
            if (this.apiOneofCase_ == 2) {
               this.apiOneofCase_ = 0;
               this.apiOneof_ = null;
            }

            this.identifyBuilder_.clear();
         }

         return this;
      }

      /**
       * Requesting the nested builder makes Identify the active member, even if another member was
       * set before.
       */
      public final Identify.Builder getIdentifyBuilder() {
         return (Identify.Builder)this.getIdentifyFieldBuilder().getBuilder();
      }

      /**
       * Returns a live view from the field builder when one exists and Identify is active, else
       * the stored message or the default instance.
       */
      public final IdentifyOrBuilder getIdentifyOrBuilder() {
         if (this.apiOneofCase_ == 2 && this.identifyBuilder_ != null) {
            return (IdentifyOrBuilder)this.identifyBuilder_.getMessageOrBuilder();
         } else {
            return this.apiOneofCase_ == 2 ? (Identify)this.apiOneof_ : Identify.getDefaultInstance();
         }
      }

      /**
       * On first use seeds the field builder with the current Identify, or with the default
       * instance if another member was active, then empties apiOneof_ so the field builder is the
       * only holder. Each call forces case 2 and signals a change.
       */
      private SingleFieldBuilderV3<Identify, Identify.Builder, IdentifyOrBuilder> getIdentifyFieldBuilder() {
         if (this.identifyBuilder_ == null) {
            if (this.apiOneofCase_ != 2) {
               this.apiOneof_ = Identify.getDefaultInstance();
            }

            this.identifyBuilder_ = new SingleFieldBuilderV3<>((Identify)this.apiOneof_, this.getParentForChildren(), this.isClean());
            this.apiOneof_ = null;
         }

         this.apiOneofCase_ = 2;
         this.onChanged();
         return this.identifyBuilder_;
      }

      /**
       * The Screen methods below mirror the Identify ones for field 3 and case 3.
       */
      public final boolean hasScreen() {
         return this.apiOneofCase_ == 3;
      }

      public final Screen getScreen() {
         if (this.screenBuilder_ == null) {
            return this.apiOneofCase_ == 3 ? (Screen)this.apiOneof_ : Screen.getDefaultInstance();
         } else {
            return this.apiOneofCase_ == 3 ? (Screen)this.screenBuilder_.getMessage() : Screen.getDefaultInstance();
         }
      }

      /**
       * Replaces any active member with value and switches the case to 3.
       */
      public final Builder setScreen(Screen value) {
         if (this.screenBuilder_ == null) {
            Objects.requireNonNull(value);
            this.apiOneof_ = value;
            this.onChanged();
         } else {
            this.screenBuilder_.setMessage(value);
         }

         this.apiOneofCase_ = 3;
         return this;
      }

      public final Builder setScreen(Screen.Builder builderForValue) {
         if (this.screenBuilder_ == null) {
            this.apiOneof_ = builderForValue.build();
            this.onChanged();
         } else {
            this.screenBuilder_.setMessage(builderForValue.build());
         }

         this.apiOneofCase_ = 3;
         return this;
      }

      /**
       * Merges field-wise only into a non-default Screen that is already active; otherwise value
       * becomes the member.
       */
      public final Builder mergeScreen(Screen value) {
         if (this.screenBuilder_ == null) {
            if (this.apiOneofCase_ == 3 && this.apiOneof_ != Screen.getDefaultInstance()) {
               this.apiOneof_ = Screen.newBuilder((Screen)this.apiOneof_).mergeFrom(value).buildPartial();
            } else {
               this.apiOneof_ = value;
            }

            this.onChanged();
         } else {
            if (this.apiOneofCase_ == 3) {
               this.screenBuilder_.mergeFrom(value);
            } else {
               this.screenBuilder_.setMessage(value);
            }
         }

         this.apiOneofCase_ = 3;
         return this;
      }

      /**
       * Leaves the one-of untouched when another member is active, apart from emptying an existing
       * Screen field builder.
       */
      public final Builder clearScreen() {
         if (this.screenBuilder_ == null) {
            if (this.apiOneofCase_ == 3) {
               this.apiOneofCase_ = 0;
               this.apiOneof_ = null;
               this.onChanged();
            }
         } else {
            if (this.apiOneofCase_ == 3) {
               this.apiOneofCase_ = 0;
               this.apiOneof_ = null;
            }

            this.screenBuilder_.clear();
         }

         return this;
      }

      public final Screen.Builder getScreenBuilder() {
         return (Screen.Builder)this.getScreenFieldBuilder().getBuilder();
      }

      public final ScreenOrBuilder getScreenOrBuilder() {
         if (this.apiOneofCase_ == 3 && this.screenBuilder_ != null) {
            return (ScreenOrBuilder)this.screenBuilder_.getMessageOrBuilder();
         } else {
            return this.apiOneofCase_ == 3 ? (Screen)this.apiOneof_ : Screen.getDefaultInstance();
         }
      }

      /**
       * Moves the current Screen, or the default instance, into a new field builder and pins the
       * case to 3.
       */
      private SingleFieldBuilderV3<Screen, Screen.Builder, ScreenOrBuilder> getScreenFieldBuilder() {
         if (this.screenBuilder_ == null) {
            if (this.apiOneofCase_ != 3) {
               this.apiOneof_ = Screen.getDefaultInstance();
            }

            this.screenBuilder_ = new SingleFieldBuilderV3<>((Screen)this.apiOneof_, this.getParentForChildren(), this.isClean());
            this.apiOneof_ = null;
         }

         this.apiOneofCase_ = 3;
         this.onChanged();
         return this.screenBuilder_;
      }

      /**
       * The Track methods mirror the Identify ones for field 4 and case 4.
       */
      public final boolean hasTrack() {
         return this.apiOneofCase_ == 4;
      }

      public final Track getTrack() {
         if (this.trackBuilder_ == null) {
            return this.apiOneofCase_ == 4 ? (Track)this.apiOneof_ : Track.getDefaultInstance();
         } else {
            return this.apiOneofCase_ == 4 ? (Track)this.trackBuilder_.getMessage() : Track.getDefaultInstance();
         }
      }

      /**
       * Replaces any active member with value and switches the case to 4.
       */
      public final Builder setTrack(Track value) {
         if (this.trackBuilder_ == null) {
            Objects.requireNonNull(value);
            this.apiOneof_ = value;
            this.onChanged();
         } else {
            this.trackBuilder_.setMessage(value);
         }

         this.apiOneofCase_ = 4;
         return this;
      }

      public final Builder setTrack(Track.Builder builderForValue) {
         if (this.trackBuilder_ == null) {
            this.apiOneof_ = builderForValue.build();
            this.onChanged();
         } else {
            this.trackBuilder_.setMessage(builderForValue.build());
         }

         this.apiOneofCase_ = 4;
         return this;
      }

      /**
       * Merges field-wise only into a non-default Track that is already active; otherwise value
       * becomes the member.
       */
      public final Builder mergeTrack(Track value) {
         if (this.trackBuilder_ == null) {
            if (this.apiOneofCase_ == 4 && this.apiOneof_ != Track.getDefaultInstance()) {
               this.apiOneof_ = Track.newBuilder((Track)this.apiOneof_).mergeFrom(value).buildPartial();
            } else {
               this.apiOneof_ = value;
            }

            this.onChanged();
         } else {
            if (this.apiOneofCase_ == 4) {
               this.trackBuilder_.mergeFrom(value);
            } else {
               this.trackBuilder_.setMessage(value);
            }
         }

         this.apiOneofCase_ = 4;
         return this;
      }

      /**
       * Leaves the one-of untouched when another member is active, apart from emptying an existing
       * Track field builder.
       */
      public final Builder clearTrack() {
         if (this.trackBuilder_ == null) {
            if (this.apiOneofCase_ == 4) {
               this.apiOneofCase_ = 0;
               this.apiOneof_ = null;
               this.onChanged();
            }
         } else {
            if (this.apiOneofCase_ == 4) {
               this.apiOneofCase_ = 0;
               this.apiOneof_ = null;
            }

            this.trackBuilder_.clear();
         }

         return this;
      }

      public final Track.Builder getTrackBuilder() {
         return (Track.Builder)this.getTrackFieldBuilder().getBuilder();
      }

      public final TrackOrBuilder getTrackOrBuilder() {
         if (this.apiOneofCase_ == 4 && this.trackBuilder_ != null) {
            return (TrackOrBuilder)this.trackBuilder_.getMessageOrBuilder();
         } else {
            return this.apiOneofCase_ == 4 ? (Track)this.apiOneof_ : Track.getDefaultInstance();
         }
      }

      /**
       * Moves the current Track, or the default instance, into a new field builder and pins the
       * case to 4.
       */
      private SingleFieldBuilderV3<Track, Track.Builder, TrackOrBuilder> getTrackFieldBuilder() {
         if (this.trackBuilder_ == null) {
            if (this.apiOneofCase_ != 4) {
               this.apiOneof_ = Track.getDefaultInstance();
            }

            this.trackBuilder_ = new SingleFieldBuilderV3<>((Track)this.apiOneof_, this.getParentForChildren(), this.isClean());
            this.apiOneof_ = null;
         }

         this.apiOneofCase_ = 4;
         this.onChanged();
         return this.trackBuilder_;
      }

      /**
       * The Query methods mirror the Identify ones for field 5 and case 5.
       */
      public final boolean hasQuery() {
         return this.apiOneofCase_ == 5;
      }

      public final Query getQuery() {
         if (this.queryBuilder_ == null) {
            return this.apiOneofCase_ == 5 ? (Query)this.apiOneof_ : Query.getDefaultInstance();
         } else {
            return this.apiOneofCase_ == 5 ? (Query)this.queryBuilder_.getMessage() : Query.getDefaultInstance();
         }
      }

      /**
       * Replaces any active member with value and switches the case to 5.
       */
      public final Builder setQuery(Query value) {
         if (this.queryBuilder_ == null) {
            Objects.requireNonNull(value);
            this.apiOneof_ = value;
            this.onChanged();
         } else {
            this.queryBuilder_.setMessage(value);
         }

         this.apiOneofCase_ = 5;
         return this;
      }

      public final Builder setQuery(Query.Builder builderForValue) {
         if (this.queryBuilder_ == null) {
            this.apiOneof_ = builderForValue.build();
            this.onChanged();
         } else {
            this.queryBuilder_.setMessage(builderForValue.build());
         }

         this.apiOneofCase_ = 5;
         return this;
      }

      /**
       * Merges field-wise only into a non-default Query that is already active; otherwise value
       * becomes the member.
       */
      public final Builder mergeQuery(Query value) {
         if (this.queryBuilder_ == null) {
            if (this.apiOneofCase_ == 5 && this.apiOneof_ != Query.getDefaultInstance()) {
               this.apiOneof_ = Query.newBuilder((Query)this.apiOneof_).mergeFrom(value).buildPartial();
            } else {
               this.apiOneof_ = value;
            }

            this.onChanged();
         } else {
            if (this.apiOneofCase_ == 5) {
               this.queryBuilder_.mergeFrom(value);
            } else {
               this.queryBuilder_.setMessage(value);
            }
         }

         this.apiOneofCase_ = 5;
         return this;
      }

      /**
       * Leaves the one-of untouched when another member is active, apart from emptying an existing
       * Query field builder.
       */
      public final Builder clearQuery() {
         if (this.queryBuilder_ == null) {
            if (this.apiOneofCase_ == 5) {
               this.apiOneofCase_ = 0;
               this.apiOneof_ = null;
               this.onChanged();
            }
         } else {
            if (this.apiOneofCase_ == 5) {
               this.apiOneofCase_ = 0;
               this.apiOneof_ = null;
            }

            this.queryBuilder_.clear();
         }

         return this;
      }

      public final Query.Builder getQueryBuilder() {
         return (Query.Builder)this.getQueryFieldBuilder().getBuilder();
      }

      public final QueryOrBuilder getQueryOrBuilder() {
         if (this.apiOneofCase_ == 5 && this.queryBuilder_ != null) {
            return (QueryOrBuilder)this.queryBuilder_.getMessageOrBuilder();
         } else {
            return this.apiOneofCase_ == 5 ? (Query)this.apiOneof_ : Query.getDefaultInstance();
         }
      }

      /**
       * Moves the current Query, or the default instance, into a new field builder and pins the
       * case to 5.
       */
      private SingleFieldBuilderV3<Query, Query.Builder, QueryOrBuilder> getQueryFieldBuilder() {
         if (this.queryBuilder_ == null) {
            if (this.apiOneofCase_ != 5) {
               this.apiOneof_ = Query.getDefaultInstance();
            }

            this.queryBuilder_ = new SingleFieldBuilderV3<>((Query)this.apiOneof_, this.getParentForChildren(), this.isClean());
            this.apiOneof_ = null;
         }

         this.apiOneofCase_ = 5;
         this.onChanged();
         return this.queryBuilder_;
      }

      /**
       * Replaces the whole unknown-field set using the proto3 variant of the base setter.
       */
      public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
         return (Builder)super.setUnknownFieldsProto3(unknownFields);
      }

      public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
         return (Builder)super.mergeUnknownFields(unknownFields);
      }

      /**
       * With no required fields anywhere in this message, a builder is always ready to build.
       */
      public final boolean isInitialized() {
         return true;
      }
   }

   /**
    * Each constant carries the field number of its member, and 0 stands for no member; these
    * numbers are the values stored in apiOneofCase_.
    */
   public static enum ApiOneofCase implements Internal.EnumLite {
      IDENTIFY(2),
      SCREEN(3),
      TRACK(4),
      QUERY(5),
      APIONEOF_NOT_SET(0);

      private final int value;

      private ApiOneofCase(int value) {
         this.value = value;
      }

      @Deprecated
      public static ApiOneofCase valueOf(int value) {
         return forNumber(value);
      }

      /**
       * Field number 1 belongs to createTime rather than the one-of, so it and any number not
       * listed map to null.
       */
      public static ApiOneofCase forNumber(int value) {
         switch(value) {
            case 0:
               return APIONEOF_NOT_SET;
            case 1:
            default:
               return null;
            case 2:
               return IDENTIFY;
            case 3:
               return SCREEN;
            case 4:
               return TRACK;
            case 5:
               return QUERY;
         }
      }

      public final int getNumber() {
         return this.value;
      }
   }
}
