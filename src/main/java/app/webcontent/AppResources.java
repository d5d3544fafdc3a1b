/*
 * Holds a second, larger set of int constants grouped by kind, plus StyleableIds, in which each
 * int array is followed by its zero-based indices. It overlaps ResourceIds: colors, strings and
 * the integer match letter for letter. Other groups repeat ResourceIds values under different
 * letters, because the extra entries here shift the lettering. The plain int fields are
 * compile-time constants that callers copy in, so every user needs a rebuild after a change. In
 * the id groups other than ViewIds and StyleableIds, values rise in declared order.
 */
package app.webcontent;

/** App resources. */
public final class AppResources {
  public static final class AnimIds {

    public static final int a = 0x7f010018;
  }

  /**
   * The six values are consecutive, 0x7f020000 to 0x7f020005, so a through f sit at offsets 0 to
   * 5. ResourceIds has no such group.
   */
  public static final class DrawableIds {

    public static final int a = 0x7f020000;

    public static final int b = 0x7f020001;

    public static final int c = 0x7f020002;

    public static final int d = 0x7f020003;

    public static final int e = 0x7f020004;

    public static final int f = 0x7f020005;
  }

  /**
   * Names run a to z, then A to L, in rising value order. Every 0x7f03 entry in the StyleableIds
   * arrays has a constant here. For example, 0x7f030110 is K and appears in arrays d, j0 and w0.
   */
  public static final class AttrIds {

    public static final int a = 0x7f030023;

    public static final int b = 0x7f030025;

    public static final int c = 0x7f03002b;

    public static final int d = 0x7f03002d;

    public static final int e = 0x7f03002e;

    public static final int f = 0x7f030052;

    public static final int g = 0x7f030089;

    public static final int h = 0x7f03008a;

    public static final int i = 0x7f03008b;

    public static final int j = 0x7f03008d;

    public static final int k = 0x7f03008f;

    public static final int l = 0x7f030090;

    public static final int m = 0x7f030091;

    public static final int n = 0x7f030092;

    public static final int o = 0x7f030093;

    public static final int p = 0x7f030094;

    public static final int q = 0x7f030095;

    public static final int r = 0x7f030096;

    public static final int s = 0x7f030097;

    public static final int t = 0x7f030098;

    public static final int u = 0x7f0300ab;

    public static final int v = 0x7f0300cd;

    public static final int w = 0x7f0300d7;

    public static final int x = 0x7f0300dc;

    public static final int y = 0x7f0300e1;

    public static final int z = 0x7f0300ea;

    public static final int A = 0x7f0300eb;

    public static final int B = 0x7f0300ef;

    public static final int C = 0x7f0300f8;

    public static final int D = 0x7f0300f9;

    public static final int E = 0x7f0300fa;

    public static final int F = 0x7f0300fb;

    public static final int G = 0x7f0300fc;

    public static final int H = 0x7f0300fd;

    public static final int I = 0x7f0300fe;

    public static final int J = 0x7f030103;

    public static final int K = 0x7f030110;

    public static final int L = 0x7f030139;
  }

  /**
   * a to d have no counterpart in ResourceIds.BoolIds. e to h equal that class's a to d.
   */
  public static final class BoolIds {

    public static final int a = 0x7f05001b;

    public static final int b = 0x7f05001c;

    public static final int c = 0x7f05002d;

    public static final int d = 0x7f05002e;

    public static final int e = 0x7f050050;

    public static final int f = 0x7f050051;

    public static final int g = 0x7f05005c;

    public static final int h = 0x7f05005e;
  }

  /**
   * Identical, letter for letter, to ResourceIds.ColorIds.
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
   * This group includes 0x7f07007c as o, which ResourceIds.DimenIds lacks. As a result, the letter
   * shift between the two classes grows: ResourceIds a (0x7f070074) is g here, six letters on,
   * while ResourceIds i (0x7f07007d) is p here, seven letters on.
   */
  public static final class DimenIds {

    public static final int a = 0x7f07006d;

    public static final int b = 0x7f07006e;

    public static final int c = 0x7f07006f;

    public static final int d = 0x7f070070;

    public static final int e = 0x7f070071;

    public static final int f = 0x7f070072;

    public static final int g = 0x7f070074;

    public static final int h = 0x7f070075;

    public static final int i = 0x7f070076;

    public static final int j = 0x7f070077;

    public static final int k = 0x7f070078;

    public static final int l = 0x7f070079;

    public static final int m = 0x7f07007a;

    public static final int n = 0x7f07007b;

    public static final int o = 0x7f07007c;

    public static final int p = 0x7f07007d;

    public static final int q = 0x7f07007e;

    public static final int r = 0x7f07007f;

    public static final int s = 0x7f070080;
  }

  /**
   * Declared in interleaved name order (A, A0, B, B0, ...), but by value the names run a to z
   * (0x7f080006 to 0x7f08001f), then A to Z, a0 to z0, and A0 to O0, ending at 0x7f0800e0. Names a
   * through L carry the same values as in ResourceIds.ViewIds. From M on, the letters diverge
   * because this class adds 0x7f080041. For example, 0x7f08004a is R here but M there.
   */
  public static final class ViewIds {

    public static final int A = 0x7f080020;

    public static final int A0 = 0x7f0800c8;

    public static final int B = 0x7f080021;

    public static final int B0 = 0x7f0800c9;

    public static final int C = 0x7f080022;

    public static final int C0 = 0x7f0800ca;

    public static final int D = 0x7f080023;

    public static final int D0 = 0x7f0800cb;

    public static final int E = 0x7f080024;

    public static final int E0 = 0x7f0800cc;

    public static final int F = 0x7f080025;

    public static final int F0 = 0x7f0800cd;

    public static final int G = 0x7f080026;

    public static final int G0 = 0x7f0800ce;

    public static final int H = 0x7f080030;

    public static final int H0 = 0x7f0800d1;

    public static final int I = 0x7f080032;

    public static final int I0 = 0x7f0800d2;

    public static final int J = 0x7f080035;

    public static final int J0 = 0x7f0800d7;

    public static final int K = 0x7f08003d;

    public static final int K0 = 0x7f0800dc;

    public static final int L = 0x7f08003e;

    public static final int L0 = 0x7f0800dd;

    public static final int M = 0x7f080041;

    public static final int M0 = 0x7f0800de;

    public static final int N = 0x7f080046;

    public static final int N0 = 0x7f0800df;

    public static final int O = 0x7f080047;

    public static final int O0 = 0x7f0800e0;

    public static final int P = 0x7f080048;

    public static final int Q = 0x7f080049;

    public static final int R = 0x7f08004a;

    public static final int S = 0x7f08004d;

    public static final int T = 0x7f08004f;

    public static final int U = 0x7f08005c;

    public static final int V = 0x7f080068;

    public static final int W = 0x7f08006b;

    public static final int X = 0x7f080073;

    public static final int Y = 0x7f080074;

    public static final int Z = 0x7f080077;

    public static final int a = 0x7f080006;

    public static final int a0 = 0x7f08007a;

    public static final int b = 0x7f080007;

    public static final int b0 = 0x7f08007b;

    public static final int c = 0x7f080008;

    public static final int c0 = 0x7f08007f;

    public static final int d = 0x7f080009;

    public static final int d0 = 0x7f080080;

    public static final int e = 0x7f08000a;

    public static final int e0 = 0x7f080083;

    public static final int f = 0x7f08000b;

    public static final int f0 = 0x7f080084;

    public static final int g = 0x7f08000c;

    public static final int g0 = 0x7f080087;

    public static final int h = 0x7f08000d;

    public static final int h0 = 0x7f080088;

    public static final int i = 0x7f08000e;

    public static final int i0 = 0x7f08008e;

    public static final int j = 0x7f08000f;

    public static final int j0 = 0x7f080090;

    public static final int k = 0x7f080010;

    public static final int k0 = 0x7f080091;

    public static final int l = 0x7f080011;

    public static final int l0 = 0x7f080092;

    public static final int m = 0x7f080012;

    public static final int m0 = 0x7f080093;

    public static final int n = 0x7f080013;

    public static final int n0 = 0x7f08009c;

    public static final int o = 0x7f080014;

    public static final int o0 = 0x7f08009e;

    public static final int p = 0x7f080015;

    public static final int p0 = 0x7f08009f;

    public static final int q = 0x7f080016;

    public static final int q0 = 0x7f0800a0;

    public static final int r = 0x7f080017;

    public static final int r0 = 0x7f0800b5;

    public static final int s = 0x7f080018;

    public static final int s0 = 0x7f0800c0;

    public static final int t = 0x7f080019;

    public static final int t0 = 0x7f0800c1;

    public static final int u = 0x7f08001a;

    public static final int u0 = 0x7f0800c2;

    public static final int v = 0x7f08001b;

    public static final int v0 = 0x7f0800c3;

    public static final int w = 0x7f08001c;

    public static final int w0 = 0x7f0800c4;

    public static final int x = 0x7f08001d;

    public static final int x0 = 0x7f0800c5;

    public static final int y = 0x7f08001e;

    public static final int y0 = 0x7f0800c6;

    public static final int z = 0x7f08001f;

    public static final int z0 = 0x7f0800c7;
  }

  /**
   * Same value as ResourceIds.IntegerIds.a.
   */
  public static final class IntegerIds {

    public static final int a = 0x7f090005;
  }

  /**
   * Adds 0x7f0b0023 and 0x7f0b0024 as b and c, so ResourceIds.LayoutIds letters from b onward sit
   * two letters later here.
   */
  public static final class LayoutIds {

    public static final int a = 0x7f0b0020;

    public static final int b = 0x7f0b0023;

    public static final int c = 0x7f0b0024;

    public static final int d = 0x7f0b0025;

    public static final int e = 0x7f0b0026;

    public static final int f = 0x7f0b002d;

    public static final int g = 0x7f0b002e;

    public static final int h = 0x7f0b0032;

    public static final int i = 0x7f0b0033;
  }

  /**
   * a to h are consecutive, 0x7f0e0020 to 0x7f0e0027. i, 0x7f0e0049, is the value that
   * ResourceIds.MenuIds holds as a.
   */
  public static final class MenuIds {

    public static final int a = 0x7f0e0020;

    public static final int b = 0x7f0e0021;

    public static final int c = 0x7f0e0022;

    public static final int d = 0x7f0e0023;

    public static final int e = 0x7f0e0024;

    public static final int f = 0x7f0e0025;

    public static final int g = 0x7f0e0026;

    public static final int h = 0x7f0e0027;

    public static final int i = 0x7f0e0049;
  }

  /**
   * Identical, letter for letter, to ResourceIds.StringIds.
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
   * Each int[] is followed by its indices, which start at 0 and end at the array length minus one.
   * Array entries are in ascending order. The indices are literals, so adding or removing an entry
   * means renumbering every later index of that array by hand.
   */
  public static final class StyleableIds {

    /**
     * Holds AttrIds a and b, read with indices b (0) and c (1). Array, index and attribute letters
     * are separate, so AttrIds.b's value sits in slot 1 and is read with c, not b.
     */
    public static final int[] a = new int[] {0x7f030023, 0x7f030025};

    public static final int b = 0;

    public static final int c = 1;

    /**
     * Pairs AttrIds d and K. Index e reads 0x7f03002d and f reads 0x7f030110.
     */
    public static final int[] d = new int[] {0x7f03002d, 0x7f030110};

    public static final int e = 0;

    public static final int f = 1;

    /**
     * AttrIds y and B, read with h (0) and i (1).
     */
    public static final int[] g = new int[] {0x7f0300e1, 0x7f0300ef};

    public static final int h = 0;

    public static final int i = 1;

    /**
     * Same five values as ResourceIds.StyleableIds.a. Slots 3 and 4 are AttrIds c and u, read here
     * with n and o.
     */
    public static final int[] j =
        new int[] {
          0x010101a5,
          0x0101031f,
          0x01010647,
          0x7f03002b,
          0x7f0300ab
        };

    public static final int k = 0;

    public static final int l = 1;

    public static final int m = 2;

    public static final int n = 3;

    public static final int o = 4;

    /**
     * Seven consecutive values equal to AttrIds k through q, read with q (0) to w (6). Index w
     * reads 0x7f030095, which is AttrIds.q, so index letters and attribute letters do not line up.
     */
    public static final int[] p =
        new int[] {
          0x7f03008f,
          0x7f030090,
          0x7f030091,
          0x7f030092,
          0x7f030093,
          0x7f030094,
          0x7f030095
        };

    public static final int q = 0;

    public static final int r = 1;

    public static final int s = 2;

    public static final int t = 3;

    public static final int u = 4;

    public static final int v = 5;

    public static final int w = 6;

    /**
     * Same ten values as ResourceIds.StyleableIds.o. Indices y, z, then A to H cover slots 0 to 9;
     * for example, D (5) reads AttrIds.j, 0x7f03008d.
     */
    public static final int[] x =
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

    public static final int y = 0;

    public static final int z = 1;

    public static final int A = 2;

    public static final int B = 3;

    public static final int C = 4;

    public static final int D = 5;

    public static final int E = 6;

    public static final int F = 7;

    public static final int G = 8;

    public static final int H = 9;

    /**
     * Read with J, K and L. M below holds slots 0 and 2 of this array as its slots 0 and 1, so
     * 0x010100d1 is read with L here but with O there.
     */
    public static final int[] I = new int[] {0x01010003, 0x010100d0, 0x010100d1};

    public static final int J = 0;

    public static final int K = 1;

    public static final int L = 2;

    public static final int[] M = new int[] {0x01010003, 0x010100d1};

    public static final int N = 0;

    public static final int O = 1;

    /**
     * Same twelve values as ResourceIds.StyleableIds.z. Indices run Q (0) to Z (9), then a0 (10)
     * and b0 (11), so b0 reads the last slot, 0x01010513.
     */
    public static final int[] P =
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

    public static final int Q = 0;

    public static final int R = 1;

    public static final int S = 2;

    public static final int T = 3;

    public static final int U = 4;

    public static final int V = 5;

    public static final int W = 6;

    public static final int X = 7;

    public static final int Y = 8;

    public static final int Z = 9;

    public static final int a0 = 10;

    public static final int b0 = 11;

    /**
     * Same pair as ResourceIds.StyleableIds.M, read with d0 and e0.
     */
    public static final int[] c0 = new int[] {0x010101a5, 0x01010514};

    public static final int d0 = 0;

    public static final int e0 = 1;

    /**
     * AttrIds x, z and A in that order, read with g0, h0 and i0.
     */
    public static final int[] f0 = new int[] {0x7f0300dc, 0x7f0300ea, 0x7f0300eb};

    public static final int g0 = 0;

    public static final int h0 = 1;

    public static final int i0 = 2;

    /**
     * Nine entries are shared with w0 below: AttrIds e, C to I, and K. Their slots differ between
     * the arrays; for example, 0x7f0300f8 (AttrIds.C) is slot 4 here, read with o0, but slot 3 in
     * w0, read with A0.
     */
    public static final int[] j0 =
        new int[] {
          0x7f03002e,
          0x7f030052,
          0x7f03008a,
          0x7f03008b,
          0x7f0300f8,
          0x7f0300f9,
          0x7f0300fa,
          0x7f0300fb,
          0x7f0300fc,
          0x7f0300fd,
          0x7f0300fe,
          0x7f030110
        };

    public static final int k0 = 0;

    public static final int l0 = 1;

    public static final int m0 = 2;

    public static final int n0 = 3;

    public static final int o0 = 4;

    public static final int p0 = 5;

    public static final int q0 = 6;

    public static final int r0 = 7;

    public static final int s0 = 8;

    public static final int t0 = 9;

    public static final int u0 = 10;

    public static final int v0 = 11;

    /**
     * Read with x0 (0) to I0 (11). The last slot, 0x7f030110 (AttrIds.K), is index 11 in both this
     * array and j0, under the names I0 and v0.
     */
    public static final int[] w0 =
        new int[] {
          0x7f03002e,
          0x7f030089,
          0x7f0300d7,
          0x7f0300f8,
          0x7f0300f9,
          0x7f0300fa,
          0x7f0300fb,
          0x7f0300fc,
          0x7f0300fd,
          0x7f0300fe,
          0x7f030103,
          0x7f030110
        };

    public static final int x0 = 0;

    public static final int y0 = 1;

    public static final int z0 = 2;

    public static final int A0 = 3;

    public static final int B0 = 4;

    public static final int C0 = 5;

    public static final int D0 = 6;

    public static final int E0 = 7;

    public static final int F0 = 8;

    public static final int G0 = 9;

    public static final int H0 = 10;

    public static final int I0 = 11;
  }
}
