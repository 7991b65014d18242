/*
 * Schema that treats a message as nothing but its unknown fields and extensions, including
 * message-set encoding. Equality, hashing and merging combine the unknown-field set with the
 * extension set, the latter only when the default instance reports extensions. There are two parse
 * paths: parseFromBytes walks a byte range with ArrayDecoders, while parseFrom runs parseLoop,
 * which calls parseField for each tag from a CodedInputReader. Both put a message-set item (type
 * id in field 2, payload in field 3) or a length-delimited field into the extension set when an
 * extension is registered for its number, and into unknown fields otherwise.
 */
package unnamed;

import java.io.IOException;

public final class ProtoSchema<T> implements Schema<T> {
    public final UnknownFieldSchema<?, ?> unknownFieldSchema;
    /**
     * Computed once from the default instance. It gates extension handling in isEqual,
     * computeHashCode and mergeFrom only; isInitialized, makeImmutable and both parsers touch
     * extensions regardless.
     */
    public final boolean hasExtensions;

    public final ExtensionSchema<?> extensionSchema;
    public final MessageInfo defaultInstance;

    public ProtoSchema(
            UnknownFieldSchema<?, ?> unknownFieldSchema,
            ExtensionSchema<?> extensionSchema,
            MessageInfo defaultInstance) {
        this.unknownFieldSchema = unknownFieldSchema;
        this.hasExtensions = extensionSchema.hasExtensions(defaultInstance);
        this.extensionSchema = extensionSchema;
        this.defaultInstance = defaultInstance;
    }

    public static <T> ProtoSchema<T> create(
            UnknownFieldSchema<?, ?> unknownFieldSchema,
            ExtensionSchema<?> extensionSchema,
            MessageInfo defaultInstance) {
        return new ProtoSchema<>(unknownFieldSchema, extensionSchema, defaultInstance);
    }

    @Override
    public final T newInstance() {
        // Builds an instance from the default instance's builder with buildPartial, so required
        // fields are not checked, and casts it to T without a check.
        return (T) defaultInstance.newBuilderForType().buildPartial();
    }

    @Override
    public final boolean isEqual(T message, T other) {
        // Unknown fields are compared first; a mismatch returns false without reading extensions.
        if (!unknownFieldSchema.getFromMessage(message).equals(unknownFieldSchema.getFromMessage(other))) {
            return false;
        }
        if (hasExtensions) {
            FieldSet<?> messageExtensions = extensionSchema.getExtensions(message);
            FieldSet<?> otherExtensions = extensionSchema.getExtensions(other);
            return messageExtensions.equals(otherExtensions);
        }
        return true;
    }

    @Override
    public final int computeHashCode(T message) {
        int hashCode = unknownFieldSchema.getFromMessage(message).hashCode();
        if (hasExtensions) {
            FieldSet<?> extensions = extensionSchema.getExtensions(message);
            // Example: an unknown-field hash of 7 and an extension hash of 3 give 7 * 53 + 3 =
            // 374; without extensions the result is just 7.
            hashCode = (hashCode * 53) + extensions.hashCode();
        }
        return hashCode;
    }

    @Override
    public final void mergeFrom(T message, T other) {
        // Unknown fields from other are always merged into message; extensions only when
        // hasExtensions.
        SchemaUtil.mergeUnknownFields(unknownFieldSchema, message, other);
        if (hasExtensions) {
            SchemaUtil.mergeExtensions(extensionSchema, message, other);
        }
    }

    @Override
    public final boolean isInitialized(T message) {
        // Only the extension set decides; unknown fields never make a message uninitialized.
        FieldSet<?> extensions = extensionSchema.getExtensions(message);
        return extensions.isInitialized();
    }

    @Override
    public final void makeImmutable(T message) {
        unknownFieldSchema.makeImmutable(message);
        extensionSchema.makeImmutable(message);
    }

    @Override
    public final void parseFromBytes(
            T message,
            byte[] data,
            int position,
            int limit,
            ArrayDecoders.Registers registers)
            throws IOException {
        // The message must be both a GeneratedMessageLite and an ExtendableMessage, or these casts
        // throw ClassCastException.
        GeneratedMessageLite generatedMessage = (GeneratedMessageLite) message;
        UnknownFieldSetLite unknownFields = generatedMessage.unknownFields;
        // The shared default unknown-field set is swapped for a new one first, so parsed fields
        // are not stored into that shared default instance.
        if (unknownFields == UnknownFieldSetLite.getDefaultInstance()) {
            unknownFields = UnknownFieldSetLite.newInstance();
            generatedMessage.unknownFields = unknownFields;
        }
        GeneratedMessageLite.ExtendableMessage extensions = (GeneratedMessageLite.ExtendableMessage) message;
        FieldSet fieldSet = extensions.ensureExtensionsAreMutable();
        GeneratedMessageLite.GeneratedExtension extension = null;
        while (position < limit) {
            // Each decode returns the next read offset and leaves its value in registers: int1 for
            // varints, object1 for bytes and messages.
            position = ArrayDecoders.decodeVarint32(data, position, registers);
            int tag = registers.int1;
            if (tag == WireFormat.MESSAGE_SET_ITEM_TAG) {
                // Message set item group: field 2 holds the type id, field 3 the message payload
                int fieldNumber = 0;
                ByteString2 rawBytes = null;
                while (position < limit) {
                    position = ArrayDecoders.decodeVarint32(data, position, registers);
                    int fieldTag = registers.int1;
                    int fieldNumberForTag = WireFormat.getTagFieldNumber(fieldTag);
                    int wireType = WireFormat.getTagWireType(fieldTag);
                    if (fieldNumberForTag == 2) {
                        // A type id with any wire type other than varint falls through to the
                        // end-tag check and is skipped.
                        if (wireType == 0) {
                            position =
                                    ArrayDecoders.decodeVarint32(data, position, registers);
                            fieldNumber = registers.int1;
                            extension =
                                    (GeneratedMessageLite.GeneratedExtension)
                                            extensionSchema.findExtensionByNumber(
                                                    registers.extensionRegistry, defaultInstance, fieldNumber);
                            continue;
                        }
                    } else if (fieldNumberForTag == 3) {
                        // The payload is decoded as a message only if field 2 came first and named
                        // a registered extension; otherwise a length-delimited payload is kept
                        // raw.
                        if (extension != null) {
                            Schema subSchema =
                                    SchemaRegistry.getInstance()
                                            .schemaFor(extension.getMessageDefaultInstance().getClass());
                            position = ArrayDecoders.decodeMessageField(subSchema, data, position, limit, registers);
                            fieldSet.setField(extension.descriptor, registers.object1);
                            continue;
                        } else if (wireType == 2) {
                            position = ArrayDecoders.decodeBytes(data, position, registers);
                            rawBytes = (ByteString2) registers.object1;
                            continue;
                        }
                    }
                    // The item's end-group tag ends the inner loop; any other field is skipped.
                    if (fieldTag == WireFormat.MESSAGE_SET_ITEM_END_TAG) {
                        break;
                    }
                    position =
                            ArrayDecoders.skipField(
                                    fieldTag, data, position, limit, registers);
                }
                // Payload without a known extension is kept as an unknown length-delimited field
                if (rawBytes != null) {
                    // Stored under the type id as field number with wire type 2; if no type id was
                    // read, fieldNumber is still 0.
                    unknownFields.storeField(WireFormat.makeTag(fieldNumber, 2), rawBytes);
                }
            } else if (WireFormat.getTagWireType(tag) == 2) {
                // Outside message sets only length-delimited fields are matched to extensions;
                // other wire types are skipped below and not kept as unknown fields.
                extension =
                        (GeneratedMessageLite.GeneratedExtension)
                                extensionSchema.findExtensionByNumber(
                                        registers.extensionRegistry, defaultInstance, WireFormat.getTagFieldNumber(tag));
                if (extension != null) {
                    Schema subSchema =
                            SchemaRegistry.getInstance().schemaFor(extension.getMessageDefaultInstance().getClass());
                    position = ArrayDecoders.decodeMessageField(subSchema, data, position, limit, registers);
                    fieldSet.setField(extension.descriptor, registers.object1);
                } else {
                    position =
                            ArrayDecoders.decodeUnknownField(
                                    tag, data, position, limit, unknownFields, registers);
                }
            } else {
                position =
                        ArrayDecoders.skipField(tag, data, position, limit, registers);
            }
        }
        // The loop stops once position reaches or passes limit, so a mismatch here means a field
        // ran past limit.
        if (position != limit) {
            throw InvalidProtocolBufferException.parseFailure();
        }
    }

    @Override
    public final void parseFrom(T message, CodedInputReader input, ExtensionRegistry extensionRegistry) throws IOException {
        // Routes the fields through parseLoop's generic parameters so the unknown-field builder
        // and extension descriptors get concrete types.
        parseLoop(unknownFieldSchema, extensionSchema, message, input, extensionRegistry);
    }

    public final <UT, UB, ET extends FieldSet.FieldDescriptor<ET>> void parseLoop(UnknownFieldSchema<UT, UB> unknownFieldSchema, ExtensionSchema<ET> extensionSchema, T message, CodedInputReader input, ExtensionRegistry extensionRegistry)
            throws IOException {
        // The builder is written back in finally, so fields read before a parse failure still
        // reach the message.
        UB unknownFields = unknownFieldSchema.getBuilderFromMessage(message);
        FieldSet<ET> extensions = extensionSchema.getMutableExtensions(message);

        try {
            while (true) {
                int number = input.getFieldNumber();
                // Integer.MAX_VALUE from getFieldNumber is treated as end of input.
                if (number == Integer.MAX_VALUE) {
                    break;
                }

                // A false result, passed up from skipField or mergeOneFieldFrom, stops reading.
                if (!parseField(input, extensionRegistry, extensionSchema, extensions, unknownFieldSchema, unknownFields)) {
                    break;
                }
            }
        } finally {
            unknownFieldSchema.setBuilderToMessage(message, unknownFields);
        }
    }

    public final <UT, UB, ET extends FieldSet.FieldDescriptor<ET>> boolean parseField(
            CodedInputReader reader,
            ExtensionRegistry extensionRegistry,
            ExtensionSchema<ET> extensionSchema,
            FieldSet<ET> extensions,
            UnknownFieldSchema<UT, UB> unknownFieldSchema,
            UB unknownFields) throws IOException {
        int number = reader.getTag();
        if (number != WireFormat.MESSAGE_SET_ITEM_TAG) {
            if (WireFormat.getTagWireType(number) == 2) {
                // A registered extension is parsed as a length-prefixed item into extensions. An
                // unregistered one is merged into the unknown fields, and that call's result
                // decides whether parsing continues.
                Object extension = extensionSchema.findExtensionByNumber(extensionRegistry, defaultInstance, WireFormat.getTagFieldNumber(number));
                if (null != extension) {
                    extensionSchema.parseLengthPrefixedMessageSetItem(reader, extension, extensionRegistry, extensions);
                    return true;
                } else {
                    return unknownFieldSchema.mergeOneFieldFrom(unknownFields, reader);
                }
            } else {
                // Other wire types outside a message-set item are skipped, not recorded.
                return reader.skipField();
            }
        }
        int type = 0;
        Object obj = null;
        ByteString2 tmpLinkedByteString = null;

        // Reads the fields of one message-set item until input ends or skipField returns false.
        while (reader.getFieldNumber() != Integer.MAX_VALUE) {
            int tag = reader.getTag();
            if (tag == WireFormat.MESSAGE_SET_TYPE_ID_TAG) {
                type = reader.readUInt32();

                obj = extensionSchema.findExtensionByNumber(
                        extensionRegistry,
                        defaultInstance,
                        type);
            } else if (tag == WireFormat.MESSAGE_SET_MESSAGE_TAG) {
                // If the payload arrives before the type id, or its type is unregistered, it is
                // buffered and handled after the loop.
                if (obj != null) {
                    extensionSchema.parseLengthPrefixedMessageSetItem(
                            reader,
                            obj,
                            extensionRegistry,
                            extensions);
                } else {
                    // Each later payload replaces the buffered one, so only the last is kept.
                    tmpLinkedByteString = reader.readBytes();
                }

            } else if (!reader.skipField()) {
                break;
            }
        }
        // The item must end on its end-group tag; stopping on any other tag throws invalidEndTag.
        if (reader.getTag() != WireFormat.MESSAGE_SET_ITEM_END_TAG) {
            throw InvalidProtocolBufferException
                    .invalidEndTag();
        }
        // Example: a payload first, then type id 5. If 5 names a registered extension, the
        // buffered bytes are parsed now; if not, they are added as a length-delimited unknown
        // field numbered 5.
        if (tmpLinkedByteString != null) {
            if (obj != null) {
                extensionSchema.parseMessageSetItem(
                        tmpLinkedByteString,
                        obj,
                        extensionRegistry,
                        extensions);
            } else {
                unknownFieldSchema.addLengthDelimited(
                        unknownFields, type, tmpLinkedByteString);
            }
        }

        return true;
    }
}
