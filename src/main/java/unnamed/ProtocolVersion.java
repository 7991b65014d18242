/*
 * Enum with two constants, PROTO2 and PROTO3, and no fields or methods.
 */
package unnamed;

public enum ProtocolVersion {
  PROTO2,
  PROTO3;
}
