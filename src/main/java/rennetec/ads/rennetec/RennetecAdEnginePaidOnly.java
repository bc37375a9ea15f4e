package rennetec.ads.rennetec;

/** SKELETON: to be written (issue 6). */
public class RennetecAdEnginePaidOnly extends RennetecAdEngine {
}
