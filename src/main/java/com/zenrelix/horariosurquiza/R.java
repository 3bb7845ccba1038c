package com.zenrelix.horariosurquiza;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int blue = 2131034146;
        public static int gray = 2131034205;
        public static int green = 2131034206;
        public static int red = 2131034843;
        public static int white = 2131034858;
        public static int yellow = 2131034859;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int alerta = 2131165304;
        public static int btn_green_focused = 2131165311;
        public static int btn_green_normal = 2131165312;
        public static int btn_green_pressed = 2131165313;
        public static int button_custom = 2131165318;
        public static int calendar = 2131165319;
        public static int conmutar = 2131165320;
        public static int ic_launcher = 2131165330;
        public static int ic_launcher_background = 2131165331;
        public static int ic_launcher_foreground = 2131165332;
        public static int semaf_amar_off = 2131165413;
        public static int semaf_amar_on = 2131165414;
        public static int semaf_rojo_on = 2131165415;
        public static int semaf_verde_off = 2131165416;
        public static int semaf_verde_on = 2131165417;
        public static int stop = 2131165418;
        public static int tren = 2131165422;
        public static int urquiza_rr_a1 = 2131165423;
        public static int urquiza_rr_a2 = 2131165424;
        public static int urquiza_rr_b1 = 2131165425;
        public static int urquiza_rr_b2 = 2131165426;
        public static int urquiza_rr_c1 = 2131165427;
        public static int urquiza_rr_c2 = 2131165428;
        public static int urquiza_rs_a2 = 2131165429;
        public static int urquiza_rs_c1 = 2131165430;

        private drawable() {
        }
    }

    public static final class id {
        public static int cambiarHora = 2131230821;
        public static int cambiarTabla = 2131230822;
        public static int cancelar = 2131230824;
        public static int consultarHorarios = 2131230847;
        public static int dialogoNM = 2131230874;
        public static int estacionDestino = 2131230903;
        public static int estacionOrigen = 2131230904;
        public static int estadoServicio = 2131230905;
        public static int frecuenciaActual = 2131230924;
        public static int infoGeneral = 2131230951;
        public static int informacion = 2131230952;
        public static int listRecorrido = 2131230968;
        public static int listResultados = 2131230969;
        public static int logoTren = 2131230971;
        public static int reclamoCNRT = 2131231089;
        public static int reclamoEmpresa = 2131231090;
        public static int recorrido_image = 2131231091;
        public static int recorrido_text = 2131231092;
        public static int result_header = 2131231095;
        public static int result_header2 = 2131231096;
        public static int result_image = 2131231097;
        public static int result_image2 = 2131231098;
        public static int result_text1 = 2131231099;
        public static int result_text2 = 2131231100;
        public static int scrollView = 2131231116;
        public static int tableRow1 = 2131231170;
        public static int tableRow2 = 2131231171;
        public static int textRecorrido = 2131231188;
        public static int textResultados = 2131231189;
        public static int ultimasBusquedas = 2131231219;
        public static int web = 2131231234;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_info = 2131427356;
        public static int activity_main = 2131427357;
        public static int activity_recorrido = 2131427358;
        public static int activity_results = 2131427359;
        public static int list_recorrido = 2131427376;
        public static int list_result = 2131427377;
        public static int list_result_new = 2131427378;
        public static int list_result_new2 = 2131427379;
        public static int nm_dialog = 2131427431;
        public static int wv_dialog = 2131427442;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_main = 2131558400;
        public static int menu_tren = 2131558401;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int chime2 = 2131755008;

        private raw() {
        }
    }

    public static final class string {
        public static int FechayHora = 2131820544;
        public static int action_settings = 2131820572;
        public static int alerta_cancelada = 2131820573;
        public static int app_logo = 2131820575;
        public static int app_name = 2131820576;
        public static int boton_acceptar = 2131820578;
        public static int boton_cancelar = 2131820579;
        public static int boton_habilitar_gps = 2131820580;
        public static int cancelar_alerta = 2131820587;
        public static int cancelar_aviso = 2131820588;
        public static int channel_description = 2131820589;
        public static int channel_name = 2131820590;
        public static int conmutar = 2131820595;
        public static int consultarHorarios = 2131820596;
        public static int dialogo_cambio_dia = 2131820597;
        public static int dialogo_no_hay_mas = 2131820598;
        public static int estacionDestino = 2131820601;
        public static int estacionOrigen = 2131820602;
        public static int estadoServicio = 2131820603;
        public static int frecuencia = 2131820607;
        public static int frecuencia_NA = 2131820608;
        public static int hello_world = 2131820609;
        public static int info_reclamo_cnrt = 2131820612;
        public static int info_reclamo_empresa = 2131820613;
        public static int informacion = 2131820614;
        public static int mensaje_alerta_en_curso = 2131820654;
        public static int mensaje_borrar_entrada = 2131820655;
        public static int mensaje_cambio_dia_ayer = 2131820656;
        public static int mensaje_cambio_dia_manana = 2131820657;
        public static int mensaje_cancelar_alerta = 2131820658;
        public static int mensaje_causa_estado = 2131820659;
        public static int mensaje_covid19 = 2131820660;
        public static int mensaje_error = 2131820661;
        public static int mensaje_habilitar_gps = 2131820662;
        public static int mensaje_idem_estaciones = 2131820663;
        public static int mensaje_no_hay_mas = 2131820664;
        public static int mensaje_notificacion = 2131820665;
        public static int mensaje_obras = 2131820666;
        public static int mensaje_uso_alarma = 2131820667;
        public static int menu_borrar = 2131820668;
        public static int no_mostrar = 2131820731;
        public static int servicio_detenido = 2131820741;
        public static int servicio_iniciado = 2131820742;
        public static int servicio_ya_iniciado = 2131820743;
        public static int title_activity_info = 2131820747;
        public static int title_activity_recorrido = 2131820748;
        public static int title_activity_results = 2131820749;
        public static int titulo_alerta_en_curso = 2131820750;
        public static int titulo_borrar_entrada = 2131820751;
        public static int titulo_causa_estado = 2131820752;
        public static int titulo_covid19 = 2131820753;
        public static int titulo_habilitar_gps = 2131820754;
        public static int titulo_idem_estaciones = 2131820755;
        public static int titulo_notificacion = 2131820756;
        public static int titulo_notificacion2 = 2131820757;
        public static int titulo_obras = 2131820758;
        public static int titulo_uso_alarma = 2131820759;
        public static int ultimasBusquedas = 2131820760;

        private string() {
        }
    }

    public static final class style {
        public static int AppBaseTheme = 2131886091;
        public static int AppTheme = 2131886092;
        public static int Base_Theme_HorariosUrquiza = 2131886171;
        public static int Theme_HorariosUrquiza = 2131886634;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;

        private xml() {
        }
    }
}
