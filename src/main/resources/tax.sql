create table taxtb_propietat (nom varchar(99) primary key, valor varchar(99));
insert into taxtb_propietat values ('versio', '1.0'), ('visibleMenuInformeAutogenerat', 'true'),
 ('indicadorCercaCobramentsJRR', 'false'), ('visibleCercaCobraments', 'true'), ('indicadorPendentPagarJRR', 'false'),
 ('visibleInformePagaments', 'true'), ('indicadorCercaAvançadaJRR', 'false'), ('estatCSV', 'true'), ('estatJRR', 'false'),
 ('mostraDebugComError', 'false'), ('tipusComportamentInformePagament', 'false'), ('maxRegistresSelect', '500'),
 ('importTaxaMinima', '50.00'), ('PEN.PAGAR', 'PAG'), ('REC.PAGAR', 'PAG'), ('PEN.RECLAMAR', 'REC'), ('PEN.CANCELAR', 'CAN');
create table taxtb_estat_taxa (idEstat bigint primary key, codi varchar(3), descCa varchar(99), descEs varchar(99));
insert into taxtb_estat_taxa values (1, 'PEN', 'Pendent de pagament', 'Pendiente de pago'), (2, 'PAG', 'Pagada', 'Pagada'),
 (3, 'EXE', 'Exempta', 'Exenta'), (4, 'AJG', 'Pendent d''AJG', 'Pendiente de AJG'), (5, 'CAN', 'Cancel·lada', 'Cancelada'),
 (6, 'REC', 'Reclamada', 'Reclamada');
create table taxtb_taxa (idTaxa bigint identity primary key, nig varchar(19), numCodiOrgan varchar(20), numProcediment int,
 anyProcediment varchar(4), codiTipusTaxa varchar(9), importTotal decimal(12, 2), idEstat bigint, idProfessional bigint,
 dataAlta timestamp, motiu varchar(99));
create table taxtb_persona (idTaxa bigint, rol varchar(1), numDocument varchar(20), tipusDocument varchar(9), nom varchar(99));
create table taxtb_tracabilitat_taxa (idTaxa bigint, estat varchar(3), data timestamp, usuari varchar(99));
create table taxtb_ovt (like taxtb_taxa);
create table taxtb_perfil (usuari varchar(99), perfil varchar(99));
create table taxtb_professional (idProfessional bigint primary key, numColegiat varchar(20), numDocument varchar(20), tipusDocument varchar(9),
 nom varchar(99));
