package rudy.id.applpfimobile.activity;

/**
 * Kasir tile "Lap. Byr Cab Lain": Kasir_Laporan_Activity listing the receipts this branch took on a day for contracts
 * of other branches (Ang Cab. Lain), each named with its branch (mp_kasir 24).
 */
public class Kasir_Laporanlain_Activity extends Kasir_Laporan_Activity {

    @Override
    protected String mode() {
        return "24";
    }
}
