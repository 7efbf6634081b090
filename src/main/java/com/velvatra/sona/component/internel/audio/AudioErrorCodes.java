/*
 * Groups integer result codes for the audio component as interface constants, which Java makes
 * implicitly public, static and final, so callers compare against them without an instance. Most
 * values come as a positive code paired with its negation, but not all. For example, 11009, 11100,
 * 12000 and 12100 have only a positive form, while -11016, -11018, -12016 and -18001 have only a
 * negative one. Declaration order and grouping have no effect on the values.
 */
package com.velvatra.sona.component.internel.audio;

public interface AudioErrorCodes {

  int CODE_11014 = 11014;
  int CODE_NEG_11014 = -11014;
  int CODE_NEG_11015 = -11015;
  int CODE_11015 = 11015;
  int CODE_NEG_11016 = -11016;
  int CODE_11017 = 11017;
  int CODE_NEG_11017 = -11017;
  int CODE_NEG_11018 = -11018;
  int CODE_NEG_11019 = -11019;

  int CODE_11027 = 11027;
  int CODE_NEG_11027 = -11027;
  int CODE_11028 = 11028;
  int CODE_NEG_11028 = -11028;

  int CODE_11100 = 11100;
  int CODE_11101 = 11101;

  int CODE_12000 = 12000;
  int CODE_12001 = 12001;
  int CODE_NEG_12001 = -12001;
  int CODE_12002 = 12002;
  int CODE_NEG_12002 = -12002;
  int CODE_12003 = 12003;
  int CODE_NEG_12003 = -12003;
  int CODE_12004 = 12004;
  int CODE_NEG_12004 = -12004;
  int CODE_12005 = 12005;
  int CODE_NEG_12005 = -12005;

  int CODE_11000 = 11000;
  int CODE_13027 = 13027;
  int CODE_NEG_13027 = -13027;
  int CODE_13028 = 13028;
  int CODE_NEG_13028 = -13028;
  int CODE_NEG_18001 = -18001;
  int CODE_12006 = 12006;
  int CODE_NEG_12006 = -12006;
  int CODE_12008 = 12008;
  int CODE_NEG_12008 = -12008;

  int CODE_12010 = 12010;
  int CODE_NEG_12010 = -12010;
  int CODE_12011 = 12011;
  int CODE_NEG_12011 = -12011;

  int CODE_12012 = 12012;
  int CODE_NEG_12012 = -12012;

  int CODE_12014 = 12014;
  int CODE_NEG_12014 = -12014;

  int CODE_NEG_12015 = -12015;
  int CODE_12015 = 12015;

  int CODE_NEG_12016 = -12016;

  int CODE_12017 = 12017;
  int CODE_NEG_12017 = -12017;
  int CODE_NEG_12018 = -12018;
  int CODE_NEG_12019 = -12019;

  int CODE_12027 = 12027;
  int CODE_NEG_12027 = -12027;
  int CODE_12028 = 12028;
  int CODE_NEG_12028 = -12028;

  int CODE_12100 = 12100;

  int CODE_13014 = 13014;

  /**
   * Holds the same value as CODE_13014, so both names match the same result. A switch over these
   * codes cannot list both as separate case labels, because Java rejects duplicate case values.
   */
  int CODE_13014_ALT = 13014;

  int CODE_11001 = 11001;
  int CODE_NEG_11001 = -11001;
  int CODE_11002 = 11002;
  int CODE_NEG_11002 = -11002;
  int CODE_11003 = 11003;
  int CODE_NEG_11003 = -11003;
  int CODE_11004 = 11004;
  int CODE_NEG_11004 = -11004;
  int CODE_11005 = 11005;
  int CODE_NEG_11005 = -11005;
  int CODE_11006 = 11006;
  int CODE_NEG_11006 = -11006;
  int CODE_11007 = 11007;
  int CODE_NEG_11007 = -11007;
  int CODE_11008 = 11008;
  int CODE_NEG_11008 = -11008;
  int CODE_11009 = 11009;
  int CODE_11010 = 11010;
  int CODE_NEG_11010 = -11010;
  int CODE_11011 = 11011;
  int CODE_NEG_11011 = -11011;
  int CODE_11012 = 11012;
  int CODE_NEG_11012 = -11012;
  int CODE_11013 = 11013;
  int CODE_NEG_11013 = -11013;
}
