/*
 * Holds groups of int constants, one nested class per kind, plus StyleableIds, which pairs int
 * arrays with zero-based index constants into them. Nothing here runs; callers read the fields
 * directly. The plain int fields are compile-time constants, so Java copies their values into each
 * caller, and every user must be rebuilt after a value changes. Many values reappear in
 * AppResources under other letters, so match entries there by value, not by name.
 */
package app.resids;

/** Resource IDs. */
public final class ResourceIds {
  /**
   * Each value also sits in a StyleableIds array: a is slot 3 of array a, c through h fill slots 0
   * to 5 of array g, and b with i through l fill slots 5 to 9 of array o.
   */
  public static final class AttrIds {

    public static final int a = 0x7f03002b;

    public static final int b = 0x7f03008d;

    public static final int c = 0x7f03008f;

    public static final int d = 0x7f030090;

    public static final int e = 0x7f030091;

    public static final int f = 0x7f030092;

    public static final int g = 0x7f030093;

    public static final int h = 0x7f030094;

    public static final int i = 0x7f030096;

    public static final int j = 0x7f030097;

    public static final int k = 0x7f030098;

    public static final int l = 0x7f030139;
  }

  /**
   * These four values equal AppResources.BoolIds e through h, so the same value carries a
   * different letter there.
   */
  public static final class BoolIds {

    public static final int a = 0x7f050050;

    public static final int b = 0x7f050051;

    public static final int c = 0x7f05005c;

    public static final int d = 0x7f05005e;
  }

  /**
   * Each constant has the same letter and value in AppResources.ColorIds.
   */
  public static final class ColorIds {

    public static final int a = 0x7f060053;

    public static final int b = 0x7f060054;

    public static final int c = 0x7f060055;

    public static final int d = 0x7f060056;

    public static final int e = 0x7f060057;

    public static final int f = 0x7f060058;

    public static final int g = 0x7f060059;

    public static final int h = 0x7f060063;

    public static final int i = 0x7f060064;

    public static final int j = 0x7f060065;

    public static final int k = 0x7f060066;

    public static final int l = 0x7f060067;

    public static final int m = 0x7f060068;

    public static final int n = 0x7f060069;

    public static final int o = 0x7f06006a;

    public static final int p = 0x7f06006b;

    public static final int q = 0x7f06006c;

    public static final int r = 0x7f06006d;

    public static final int s = 0x7f06006e;

    public static final int t = 0x7f06006f;

    public static final int u = 0x7f060070;

    public static final int v = 0x7f060071;
  }

  /**
   * Values skip 0x7f07007c between h and i, so a letter's position gives no fixed offset: i is
   * 0x7f07007d, not 0x7f07007c.
   */
  public static final class DimenIds {

    public static final int a = 0x7f070074;

    public static final int b = 0x7f070075;

    public static final int c = 0x7f070076;

    public static final int d = 0x7f070077;

    public static final int e = 0x7f070078;

    public static final int f = 0x7f070079;

    public static final int g = 0x7f07007a;

    public static final int h = 0x7f07007b;

    public static final int i = 0x7f07007d;

    public static final int j = 0x7f07007e;

    public static final int k = 0x7f07007f;

    public static final int l = 0x7f070080;
  }

  /**
   * Declared in ASCII name order, not value order: a to z run from 0x7f080006 to 0x7f08001f, A
   * follows at 0x7f080020, and a0 to o0 hold the highest values, 0x7f080093 to 0x7f0800d2. Gaps
   * such as G 0x7f080026 to H 0x7f080030 mean a value cannot be worked out from its name.
   */
  public static final class ViewIds {

    public static final int A = 0x7f080020;

    public static final int B = 0x7f080021;

    public static final int C = 0x7f080022;

    public static final int D = 0x7f080023;

    public static final int E = 0x7f080024;

    public static final int F = 0x7f080025;

    public static final int G = 0x7f080026;

    public static final int H = 0x7f080030;

    public static final int I = 0x7f080032;

    public static final int J = 0x7f080035;

    public static final int K = 0x7f08003d;

    public static final int L = 0x7f08003e;

    public static final int M = 0x7f08004a;

    public static final int N = 0x7f08004d;

    public static final int O = 0x7f08005c;

    public static final int P = 0x7f080068;

    public static final int Q = 0x7f080073;

    public static final int R = 0x7f08007a;

    public static final int S = 0x7f08007b;

    public static final int T = 0x7f08007f;

    public static final int U = 0x7f080080;

    public static final int V = 0x7f080083;

    public static final int W = 0x7f080084;

    public static final int X = 0x7f080090;

    public static final int Y = 0x7f080091;

    public static final int Z = 0x7f080092;

    public static final int a = 0x7f080006;

    public static final int a0 = 0x7f080093;

    public static final int b = 0x7f080007;

    public static final int b0 = 0x7f08009e;

    public static final int c = 0x7f080008;

    public static final int c0 = 0x7f08009f;

    public static final int d = 0x7f080009;

    public static final int d0 = 0x7f0800c0;

    public static final int e = 0x7f08000a;

    public static final int e0 = 0x7f0800c1;

    public static final int f = 0x7f08000b;

    public static final int f0 = 0x7f0800c2;

    public static final int g = 0x7f08000c;

    public static final int g0 = 0x7f0800c3;

    public static final int h = 0x7f08000d;

    public static final int h0 = 0x7f0800c7;

    public static final int i = 0x7f08000e;

    public static final int i0 = 0x7f0800c9;

    public static final int j = 0x7f08000f;

    public static final int j0 = 0x7f0800ca;

    public static final int k = 0x7f080010;

    public static final int k0 = 0x7f0800cb;

    public static final int l = 0x7f080011;

    public static final int l0 = 0x7f0800cd;

    public static final int m = 0x7f080012;

    public static final int m0 = 0x7f0800ce;

    public static final int n = 0x7f080013;

    public static final int n0 = 0x7f0800d1;

    public static final int o = 0x7f080014;

    public static final int o0 = 0x7f0800d2;

    public static final int p = 0x7f080015;

    public static final int q = 0x7f080016;

    public static final int r = 0x7f080017;

    public static final int s = 0x7f080018;

    public static final int t = 0x7f080019;

    public static final int u = 0x7f08001a;

    public static final int v = 0x7f08001b;

    public static final int w = 0x7f08001c;

    public static final int x = 0x7f08001d;

    public static final int y = 0x7f08001e;

    public static final int z = 0x7f08001f;
  }

  /**
   * Same value as AppResources.IntegerIds.a.
   */
  public static final class IntegerIds {

    public static final int a = 0x7f090005;
  }

  /**
   * These values reappear in AppResources.LayoutIds two letters later; for example b here,
   * 0x7f0b0025, is d there.
   */
  public static final class LayoutIds {

    public static final int a = 0x7f0b0020;

    public static final int b = 0x7f0b0025;

    public static final int c = 0x7f0b0026;

    public static final int d = 0x7f0b002d;

    public static final int e = 0x7f0b002e;

    public static final int f = 0x7f0b0032;

    public static final int g = 0x7f0b0033;
  }

  /**
   * Same value as AppResources.MenuIds.i.
   */
  public static final class MenuIds {

    public static final int a = 0x7f0e0049;
  }

  /**
   * Each constant has the same letter and value in AppResources.StringIds.
   */
  public static final class StringIds {

    public static final int a = 0x7f0f00f1;

    public static final int b = 0x7f0f00f2;

    public static final int c = 0x7f0f00f4;

    public static final int d = 0x7f0f00f7;

    public static final int e = 0x7f0f00f9;

    public static final int f = 0x7f0f0167;

    public static final int g = 0x7f0f0168;
  }

  /**
   * Each int[] lists its values in ascending order. The int constants are literal zero-based
   * slots, so adding or removing an array entry shifts later slots, and those indices must be
   * renumbered by hand. The index runs match the array lengths: b to f cover array a's 5 slots, h
   * to n array g's 7, p to y array o's 10, A to L array z's 12, and N and O array M's 2.
   */
  public static final class StyleableIds {

    /**
     * Slot 3 equals AttrIds.a. Slot 4, 0x7f0300ab, has no AttrIds constant here but is
     * AppResources.AttrIds.u. AppResources.StyleableIds.j holds the same five values.
     */
    public static final int[] a =
        new int[] {0x010101a5, 0x0101031f, 0x01010647, 0x7f03002b, 0x7f0300ab};

    /**
     * The first six entries equal AttrIds c through h. The seventh, 0x7f030095, read with n (6),
     * has no constant here and is AppResources.AttrIds.q.
     */
    public static final int[] g =
        new int[] {
          0x7f03008f, 0x7f030090, 0x7f030091, 0x7f030092, 0x7f030093, 0x7f030094, 0x7f030095
        };

    /**
     * Slots 5 to 9 equal AttrIds b, i, j, k and l. For example, index u is 5, so it reads
     * 0x7f03008d, which is AttrIds.b.
     */
    public static final int[] o =
        new int[] {
          0x01010532,
          0x01010533,
          0x0101053f,
          0x0101056f,
          0x01010570,
          0x7f03008d,
          0x7f030096,
          0x7f030097,
          0x7f030098,
          0x7f030139
        };

    /**
     * Index L (11) reads the last slot, 0x01010513. AppResources.StyleableIds.P holds the same
     * twelve values.
     */
    public static final int[] z =
        new int[] {
          0x0101019d,
          0x0101019e,
          0x010101a1,
          0x010101a2,
          0x010101a3,
          0x010101a4,
          0x01010201,
          0x0101020b,
          0x01010510,
          0x01010511,
          0x01010512,
          0x01010513
        };

    /**
     * Same pair as AppResources.StyleableIds.c0. N (0) and O (1) cover both slots.
     */
    public static final int[] M = new int[] {0x010101a5, 0x01010514};

    public static final int A = 0;

    public static final int B = 1;

    public static final int C = 2;

    public static final int D = 3;

    public static final int E = 4;

    public static final int F = 5;

    public static final int G = 6;

    public static final int H = 7;

    public static final int I = 8;

    public static final int J = 9;

    public static final int K = 10;

    public static final int L = 11;

    public static final int N = 0;

    public static final int O = 1;

    public static final int b = 0;

    public static final int c = 1;

    public static final int d = 2;

    public static final int e = 3;

    public static final int f = 4;

    public static final int h = 0;

    public static final int i = 1;

    public static final int j = 2;

    public static final int k = 3;

    public static final int l = 4;

    public static final int m = 5;

    public static final int n = 6;

    public static final int p = 0;

    public static final int q = 1;

    public static final int r = 2;

    public static final int s = 3;

    public static final int t = 4;

    public static final int u = 5;

    public static final int v = 6;

    public static final int w = 7;

    public static final int x = 8;

    public static final int y = 9;
  }
}
