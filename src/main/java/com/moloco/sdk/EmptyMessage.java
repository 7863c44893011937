/*
 * Defines a protobuf-lite message type with no fields. It plugs into GeneratedMessageLite through
 * dynamicMethod, which the runtime calls for new instances, builders, schema info and the parser.
 * One default instance is built and registered in the static initializer, and builders and parsers
 * start from it.
 */
package com.moloco.sdk;

import com.google.protobuf.MessageLiteOrBuilder;

public final class EmptyMessage extends
        com.google.protobuf.GeneratedMessageLite<
                EmptyMessage, EmptyMessage.Builder> implements
        MessageLiteOrBuilder {
  public EmptyMessage() {
  }

  /**
   * Builds from the shared default instance, so every new builder starts as an empty message.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        EmptyMessage, Builder> implements
      MessageLiteOrBuilder {
    // Construct using com.moloco.sdk.EmptyMessage.newBuilder()
    public Builder() {
      super(DEFAULT_INSTANCE);
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new EmptyMessage();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = null;
          // objects is null because the class declares no fields for the info to reference.
          String info =
              "\0\0";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<EmptyMessage> parser = PARSER;
        // Double-checked locking: the unsynchronized read of volatile PARSER is rechecked under
        // the class lock, so only one parser is published.
        if (parser == null) {
          synchronized (EmptyMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<EmptyMessage>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    // The message has no fields and so nothing is required; initialization is always reported as 1
    // and nothing is memoized.
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    // Reached for any MethodToInvoke value not handled above.
    throw new UnsupportedOperationException();
  }


  private static final EmptyMessage DEFAULT_INSTANCE;
  static {
    EmptyMessage defaultInstance = new EmptyMessage();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      EmptyMessage.class, defaultInstance);
  }

  public static EmptyMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Set lazily in GET_PARSER. It is volatile so other threads see the fully built parser.
   */
  private static volatile com.google.protobuf.Parser<EmptyMessage> PARSER;

}
