/*
 * Immutable nine-string result that binds fill and Main stores.
 */
package org.dormetix.uoapi;

public record element (
  String title,
  String url,
  String licence,
  String source,
  String type,
  String description,
  String author,
  String thumbnail,
  String date
){}
