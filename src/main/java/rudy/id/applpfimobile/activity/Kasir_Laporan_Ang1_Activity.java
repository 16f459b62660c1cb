package rudy.id.applpfimobile.activity;

/**
 * Kasir tile "Lap. Ang-1": Kasir_Laporan_Activity listing the first installments ("Ang-1": installment ke 1, the
 * contract's first payment) the cashier took at the user's posko on a day, as the Angsuran tiles stored them (mp_kasir 31).
 */
public class Kasir_Laporan_Ang1_Activity extends Kasir_Laporan_Activity {

    @Override
    protected String mode() {
        return "31";
    }
}
